/*
 * Shows the app settings from an XML resource stored in a named shared preferences file, and keeps
 * each ListPreference summary equal to its selected entry. Change listening is registered only
 * between onResume and onPause. A change to the show-images key refreshes the widgets and shows a
 * snackbar. Any other change sends the maximum buffer time to MusicPlaybackService.
 * TwoLineListPreference dialogs are replaced with a ListPreferenceDialog that targets this
 * fragment.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import app.media.SettingsUtils;
import app.snackbar.SnackbarUtils;
import appwidget.WidgetUpdater;
import org.tornenex.android.R;
import org.tornenex.radio.service.MusicPlaybackService;
import org.tornenex.radio.widget.TwoLineListPreference;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Passed to the dialog as its target request code.
     */
    public static final int requestCode = 0;

    /**
     * Recurses into nested groups, so every ListPreference at any depth gets a summary.
     */
    public final void updateSummaries(PreferenceGroup group) {
        int preferenceCount = group.getPreferenceCount();
        for (int i = 0; i < preferenceCount; i++) {
            Preference preference = group.getPreference(i);
            if (preference instanceof PreferenceGroup) {
                updateSummaries((PreferenceGroup) preference);
            } else if (preference instanceof ListPreference) {
                updateListSummary((ListPreference) preference);
            }
        }
    }

    public final void updateListSummary(ListPreference preference) {
        // Reads the stored value and falls back to the preference's own value when the key is
        // absent. Example: stored "2" with entry values ["1","2"] gives index 1, and the summary
        // becomes entries[1]. An unknown value gives -1 and leaves the summary as it was.
        int currentIndex = preference.findIndexOfValue(getPreferenceManager().getSharedPreferences().getString(preference.getKey(), preference.getValue()));
        if (currentIndex >= 0) {
            preference.setSummary(preference.getEntries()[currentIndex]);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Summaries are filled on every creation: a restored fragment inflates its preferences
        // afresh too.
        updateSummaries(getPreferenceScreen());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so changes made while paused produce no
        // callback and no summary update.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // findPreference gives null for a key that is not on this screen. The instanceof test then
        // fails and the summary step is skipped.
        Preference preference = findPreference(key);
        if (preference instanceof ListPreference) {
            ListPreference list = (ListPreference) preference;
            updateListSummary(list);
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The key is compared against the string resource, so the resource and the preference XML
        // must use the same key.
        if (context.getString(R.string.showImagesKey).equals(key)) {
            WidgetUpdater.update(context);
            // Without a view, the widgets are still refreshed but no snackbar is shown.
            if (getView() != null) {
                SnackbarUtils.show(getView(), R.string.image_loading_changed);
                return;
            }
            return;
        }
        // Any other setting is forwarded to the playback service.
        long maxBufferTime = SettingsUtils.getMaxBufferTime(context);
        Intent intent = new Intent(context, MusicPlaybackService.class);
        intent.setAction("org.tornenex.android.updateSettingsAction");
        intent.putExtra("EXTRA_MAX_BUFFER_TIME", maxBufferTime);
        context.startService(intent);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof TwoLineListPreference) {
            FragmentManager fm = getFragmentManager();
            // A dialog already shown under this tag blocks a second one, for example after a
            // double tap.
            if (fm == null || fm.findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG") != null) {
                return;
            }
            ListPreferenceDialog dialog = new ListPreferenceDialog();
            // Sized for its single entry, the preference key, which tells the dialog which
            // preference to edit.
            Bundle extras = new Bundle(1);
            extras.putString("key", preference.getKey());
            dialog.setArguments(extras);
            dialog.setTargetFragment(this, requestCode);
            dialog.show(fm, "android.support.v7.preference.PreferenceFragment.DIALOG");
            return;
        }
        // Every other preference type gets the library's default dialog.
        super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The file name is set before inflation, so the inflated preferences read and write that
        // file and not the default one.
        getPreferenceManager().setSharedPreferencesName("kexp");
        addPreferencesFromResource(R.xml.preference_settings);
    }
}
