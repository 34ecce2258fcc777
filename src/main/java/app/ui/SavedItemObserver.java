/*
 * Handles two SavedPlaysFragment streams: a one-shot removal Event and the saved play list. A
 * fresh removal stores the removed Play in pendingRestoreTrack and shows a long snackbar. That
 * snackbar's undo action is wired by hand to an UndoClickListener wrapping the fragment's
 * RestoreClickListener. List updates feed the adapter's differ with an EmptyStateUpdater commit
 * callback.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.List;

import app.adapter.ItemAdapter;
import kotlin.collections.CollectionsKt;
import app.material.UndoClickListener;
import app.model.Play;
import app.snackbar.SnackbarUtils;
import app.viewmodel.Event;
import org.tornenex.android.R;

public final class SavedItemObserver implements Observer {
    // Selects which observed stream this instance handles.
    public final int caseId;
    public final SavedPlaysFragment fragment;

    public SavedItemObserver(SavedPlaysFragment savedPlaysFragment, int caseId) {
        this.caseId = caseId;
        this.fragment = savedPlaysFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.caseId) {
            case 0:
                SavedPlaysFragment fragment = this.fragment;
                Event event = (Event) value;
                if (event != null && event.fresh) {
                    event.fresh = false;
                    // Stored before the view check, so the removed Play is kept even when no
                    // snackbar can be shown.
                    fragment.pendingRestoreTrack = (Play) event.value;
                    View view = fragment.getView();
                    if (view != null) {
                        Snackbar snackbar = Snackbar.make(view, R.string.removedSavedPlay, Snackbar.LENGTH_LONG);
                        SavedPlaysFragment.RestoreClickListener listener = fragment.new RestoreClickListener();
                        CharSequence text = snackbar.getContext().getText(R.string.undo);
                        // Reaches into the snackbar's own layout: the first child of its view is
                        // cast to SnackbarContentLayout to get the action button. Any other layout
                        // there would throw ClassCastException.
                        TextView actionView = ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
                        // An empty undo label hides the action button and removes any click
                        // listener from it.
                        if (!TextUtils.isEmpty(text)) {
                            actionView.setVisibility(View.VISIBLE);
                            actionView.setText(text);
                            // The listener receives both the snackbar and the fragment's restore
                            // listener.
                            actionView.setOnClickListener(new UndoClickListener(snackbar, listener));
                        } else {
                            actionView.setVisibility(View.GONE);
                            actionView.setOnClickListener(null);
                        }
                        snackbar.show();
                        return;
                    }
                    return;
                }
                return;
            default:
                SavedPlaysFragment fragment2 = this.fragment;
                List list = (List) value;
                // With no adapter, the list update is dropped.
                ItemAdapter adapter = fragment2.adapter;
                if (adapter != null) {
                    // A null list is submitted as an empty list.
                    if (list == null) {
                        list = CollectionsKt.emptyList();
                    }
                    // The updater wraps the fragment and runs once the differ has committed the
                    // list.
                    adapter.differ.submitList(list, new EmptyStateUpdater(fragment2));
                    return;
                }
                return;
        }
    }
}
