package app.ui;

import androidx.lifecycle.Observer;

import java.util.List;

import app.adapter.ItemAdapter;
import kotlin.collections.CollectionsKt;
import app.model.Episode;

/**
 * Serves two LivePlaysFragment streams: case 0 takes the current Episode, and any other caseId
 * takes the track list.
 */
public final class LivePlaysObserver implements Observer {
    // Selects which observed stream this instance handles.
    public final int caseId;
    public final LivePlaysFragment fragment;

    public LivePlaysObserver(LivePlaysFragment livePlaysFragment, int caseId) {
        this.caseId = caseId;
        this.fragment = livePlaysFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.caseId) {
            case 0:
                LivePlaysFragment fragment = this.fragment;
                Episode show = (Episode) value;
                // A null show is stored as well, and titles are refreshed either way.
                fragment.currentShow = show;
                fragment.updateTitles();
                return;
            default:
                LivePlaysFragment fragment2 = this.fragment;
                List list = (List) value;
                ItemAdapter adapter = fragment2.adapter;
                if (adapter != null) {
                    // A null list is submitted as an empty list, so the differ is never handed
                    // null.
                    if (list == null) {
                        list = CollectionsKt.emptyList();
                    }
                    adapter.differ.submitList(list, new TrackListCallback(fragment2));
                    return;
                }
                return;
        }
    }
}
