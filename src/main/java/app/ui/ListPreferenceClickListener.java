/*
 * Stores the tapped row's index on a ListPreferenceDialog, hands control to that dialog's own
 * onClick, then dismisses it, so a single tap both chooses and closes.
 */
package app.ui;

import android.content.DialogInterface;

public final class ListPreferenceClickListener implements DialogInterface.OnClickListener {
    public final ListPreferenceDialog dialogFragment;

    public ListPreferenceClickListener(ListPreferenceDialog listPreferenceDialog) {
        this.dialogFragment = listPreferenceDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListPreferenceDialog listPreferenceDialog = this.dialogFragment;
        listPreferenceDialog.clickedIndex = which;
        // Treat a list selection as a positive-button click.
        listPreferenceDialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
