package app.material;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The action of a snackbar: runs the given listener, then dismisses the snackbar.
 */
public final class UndoClickListener implements View.OnClickListener {
    private final Snackbar snackbar;
    private final View.OnClickListener listener;

    public UndoClickListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        snackbar.dismiss();
    }
}
