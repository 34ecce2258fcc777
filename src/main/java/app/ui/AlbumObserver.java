package app.ui;

import androidx.lifecycle.Observer;

import java.util.List;

import app.adapter.ItemAdapter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.model.Episode;

/**
 * Serves two AlbumDetailFragment streams: case 0 takes the current Episode, and any other caseId
 * takes the track list.
 */
public final class AlbumObserver implements Observer {
    // Selects which observed stream this instance handles.
    public final int caseId;
    public final AlbumDetailFragment fragment;

    public AlbumObserver(AlbumDetailFragment albumDetailFragment, int i) {
        this.caseId = i;
        this.fragment = albumDetailFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.caseId) {
            case 0:
                AlbumDetailFragment fragment = this.fragment;
                Episode show = (Episode) obj;
                AlbumDetailFragment albumDetailFragment = AlbumDetailFragment.EMPTY;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null show is stored as well, and titles are refreshed either way.
                fragment.currentShow = show;
                fragment.updateTitles();
                return;
            default:
                AlbumDetailFragment fragment2 = this.fragment;
                List list = (List) obj;
                AlbumDetailFragment albumDetailFragment2 = AlbumDetailFragment.EMPTY;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                ItemAdapter adapter = fragment2.adapter;
                if (adapter != null) {
                    // A null list is submitted as EmptyLists.EMPTY, so the differ is never handed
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
