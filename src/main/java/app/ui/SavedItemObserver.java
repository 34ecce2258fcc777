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
import kotlin.jvm.internal.Intrinsics;
import app.material.UndoClickListener;
import app.model.Play;
import app.snackbar.SnackbarUtils;
import app.viewmodel.Event;
import org.tornenex.android.R;

/**
 * Serves two SavedPlaysFragment streams: case 0 takes a removal Event, and any other caseId takes
 * the saved-play list.
 */
public final class SavedItemObserver implements Observer {
    // Selects which observed stream this instance handles.
    public final int caseId;
    public final SavedPlaysFragment fragment;

    public SavedItemObserver(SavedPlaysFragment savedPlaysFragment, int i) {
        this.caseId = i;
        this.fragment = savedPlaysFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.caseId) {
            case 0:
                SavedPlaysFragment fragment = this.fragment;
                Event event = (Event) obj;
                int i = SavedPlaysFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (event != null && event.fresh) {
                    event.fresh = false;
                    // The removed play is kept before the snackbar appears, so the undo listener
                    // has something to restore.
                    fragment.pendingRestoreTrack = (Play) event.value;
                    View view = fragment.getView();
                    // Without a view no snackbar is shown, but the play stays pending and the
                    // event is consumed.
                    if (view != null) {
                        Snackbar make = Snackbar.make(view, R.string.removedSavedPlay, Snackbar.LENGTH_LONG);
                        SavedPlaysFragment.RestoreClickListener listener = fragment.new RestoreClickListener();
                        CharSequence text = make.getContext().getText(R.string.undo);
                        TextView actionView = ((SnackbarContentLayout) ((android.view.ViewGroup) make.getView()).getChildAt(0)).getActionView();
                        // The undo action is shown and wired only for non-empty text. Otherwise it
                        // is hidden and its click listener removed.
                        if (!TextUtils.isEmpty(text)) {
                            actionView.setVisibility(0);
                            actionView.setText(text);
                            actionView.setOnClickListener(new UndoClickListener(make, listener));
                        } else {
                            actionView.setVisibility(8);
                            actionView.setOnClickListener(null);
                        }
                        make.show();
                        return;
                    }
                    return;
                }
                return;
            default:
                SavedPlaysFragment fragment2 = this.fragment;
                List list = (List) obj;
                int i2 = SavedPlaysFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                ItemAdapter adapter = fragment2.adapter;
                if (adapter != null) {
                    // A null list is submitted as EmptyLists.EMPTY.
                    if (list == null) {
                        list = CollectionsKt.emptyList();
                    }
                    adapter.differ.submitList(list, new EmptyStateUpdater(fragment2));
                    return;
                }
                return;
        }
    }
}
