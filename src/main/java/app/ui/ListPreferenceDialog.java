/*
 * Builds the preference dialog's list from the preference's entries with a subtitle and a check
 * per row, tracks the chosen index in clickedIndex, and writes the matching entry value back when
 * the dialog closes with a positive result and the change listener accepts it.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceDialogFragmentCompat;

import app.ui.binding.IconTitleItemBinding;
import org.tornenex.android.R;
import org.tornenex.radio.widget.TwoLineListPreference;

/**
 * A single-choice list for a TwoLineListPreference: each row shows the entry and its subtitle, and a
 * tap on a row saves it.
 */
public class ListPreferenceDialog extends PreferenceDialogFragmentCompat {
    /**
     * -1 means no row is chosen, and onDialogClosed then saves nothing.
     */
    public int clickedIndex = -1;

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        final TwoLineListPreference preference = (TwoLineListPreference) getPreference();
        final CharSequence[] subtitles = preference.getSubtitles();
        // findIndexOfValue gives -1 when the current value matches no entry, so no row starts
        // checked.
        clickedIndex = preference.findIndexOfValue(preference.getValue());
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(builder.getContext(), R.layout.item_icon_title, R.id.title, preference.getEntries()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                IconTitleItemBinding row = DataBindingUtil.bind(view);
                // A shorter or absent subtitle array leaves the rows past its end without subtitle
                // text.
                row.subtitle.setText(subtitles != null && position < subtitles.length ? subtitles[position] : null);
                row.icon.setChecked(position == clickedIndex);
                return view;
            }
        };
        builder.setSingleChoiceItems(adapter, clickedIndex, new ListPreferenceClickListener(this));
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        TwoLineListPreference preference = (TwoLineListPreference) getPreference();
        if (positiveResult && clickedIndex >= 0) {
            String value = preference.getEntryValues()[clickedIndex].toString();
            // callChangeListener lets the preference's listener veto the value; a refusal leaves
            // the stored value unchanged.
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
            }
        }
    }
}
