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
import app.widget.WidgetUpdater;
import org.tornenex.android.R;
import org.tornenex.radio.service.MusicPlaybackService;
import org.tornenex.radio.widget.TwoLineListPreference;

/**
 * Keeps list summaries in step with stored values and pushes setting changes to
 * MusicPlaybackService.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int requestCode = 0;

    /**
     * Walks nested groups recursively, so list preferences at any depth get their summary.
     */
    public final void updateSummaries(PreferenceGroup group) {
        int preferenceCount = group.i();
        for (int i = 0; i < preferenceCount; i++) {
            Preference preference = group.g(i);
            if (preference instanceof PreferenceGroup) {
                updateSummaries((PreferenceGroup) preference);
            } else if (preference instanceof ListPreference) {
                updateListSummary((ListPreference) preference);
            }
        }
    }

    public final void updateListSummary(ListPreference preference) {
        // The stored value is looked up by key, and the preference's own value is the fallback. A
        // value not among the entries gives index -1 and leaves the summary unchanged.
        int currentIndex = preference.findIndexOfValue(q.b().getString(preference.getKey(), preference.getValue()));
        if (currentIndex >= 0) {
            preference.setSummary(preference.getEntries()[currentIndex]);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Summaries are filled only on a fresh start, not when restoring state.
        if (savedInstanceState == null) {
            updateSummaries(this.q.g);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration is paired with onResume, so changes are only handled while resumed.
        q.b().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        q.b().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference preference = c(key);
        if (preference instanceof ListPreference) {
            ListPreference list = (ListPreference) preference;
            updateListSummary(list);
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The show-images key refreshes widgets and returns early, so it never reaches the
        // playback service.
        if (context.getString(R.string.showImagesKey).equals(key)) {
            WidgetUpdater.update(context);
            if (getView() != null) {
                SnackbarUtils.make(getView(), R.string.image_loading_changed, 0).k();
                return;
            }
            return;
        }
        // Any other setting is forwarded to the playback service.
        long maxBufferTime = SettingsUtils.getMaxBufferTime(context);
        int i = MusicPlaybackService.INITIAL_FLAG;
        Intent intent = new Intent(context, MusicPlaybackService.class);
        intent.setAction("org.tornenex.android.updateSettingsAction");
        intent.putExtra("EXTRA_MAX_BUFFER_TIME", maxBufferTime);
        context.startService(intent);
    }

    @Override
    public void d(Preference preference) {
        if (preference instanceof TwoLineListPreference) {
            FragmentManager fm = getFragmentManager();
            if (fm == null || fm.F("android.support.v7.preference.PreferenceFragment.DIALOG") != null) {
                return;
            }
            ListPreferenceDialog dialog = new ListPreferenceDialog();
            Bundle extras = new Bundle(1);
            extras.putString("key", preference.getKey());
            dialog.setArguments(extras);
            dialog.setTargetFragment(this, requestCode);
            dialog.k(fm, "android.support.v7.preference.PreferenceFragment.DIALOG");
            return;
        }
        super.d(preference);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceManager preferenceManager = this.q;
        preferenceManager.f = "kexp";
        preferenceManager.c = null;
        Context context = getContext();
        PreferenceScreen oldScreen = this.q.g;
        preferenceManager.e = true;
        n1.f_2 inflater = new n1.f_2(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.preference_settings);
        Preference preference;
        try {
            preference = inflater.c(parser, oldScreen);
        } finally {
            // The parser is closed even if inflation throws.
            parser.close();
        }
        PreferenceScreen screen = (PreferenceScreen) preference;
        screen.onAttachedToHierarchy(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.d;
        if (editor != null) {
            editor.apply();
        }
        int i = 0;
        preferenceManager.e = false;
        PreferenceManager prefManager2 = this.q;
        PreferenceScreen currentScreen = prefManager2.g;
        // The old screen is detached and replaced only when inflation produced a different screen.
        if (screen != currentScreen) {
            if (currentScreen != null) {
                currentScreen.onDetached();
            }
            prefManager2.g = screen;
            i = 1;
        }
        if (i != 0) {
            this.s = true;
            // Message 1 is sent only if none is already queued, so repeated calls do not pile up.
            if (this.t && !v.hasMessages(1)) {
                v.obtainMessage(1).sendToTarget();
            }
        }
    }
}
