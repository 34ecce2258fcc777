/*
 * Routes LiveData updates from three streams into an ArchivePlaysFragment, using the branch fixed
 * by caseId at construction. An Episode is stored in fragment.playback and sets the toolbar title,
 * with a subtitle built from its first host and its timestamp. An item list first updates the
 * fragment's scrollPending flag and is then handed to the adapter's differ. Metadata sets the
 * fragment's mediaId once, while it is still empty, and then passes the loaded showId to the show
 * view model.
 */
package app.ui;

import android.support.v4.media.MediaMetadataCompat;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Objects;

import app.adapter.ItemAdapter;
import kotlin.collections.CollectionsKt;
import app.model.Episode;
import app.ui.binding.DateTextUtils;
import app.viewmodel.ArchivePlayListViewModel;

/**
 * Serves three ArchivePlaysFragment streams, chosen by caseId: 0 takes an Episode, 1 takes an item list,
 * and any other value takes MediaMetadataCompat.
 */
public final class ArchivePlaysObserver implements Observer {
    // Selects which observed stream this instance handles.
    public final int caseId;
    public final ArchivePlaysFragment fragment;

    public ArchivePlaysObserver(ArchivePlaysFragment archivePlaysFragment, int caseId) {
        this.caseId = caseId;
        this.fragment = archivePlaysFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.caseId) {
            case 0:
                ArchivePlaysFragment fragment = this.fragment;
                Episode ep = (Episode) value;
                fragment.playback = ep;
                // A null Episode still overwrites playback with null, but the toolbar keeps its
                // previous text.
                if (ep != null) {
                    List<String> hosts = ep.getHosts();
                    // A null or empty hosts list both give firstOrNull a null result, so the
                    // subtitle is built without a host.
                    CharSequence formattedSubtitle = DateTextUtils.formatSubtitleDate(fragment.requireContext(), hosts != null ? (String) CollectionsKt.firstOrNull(hosts) : null, ep.getTimestamp());
                    fragment.setToolbarTitle(ep.getTitle(), formattedSubtitle);
                    return;
                }
                return;
            case 1:
                ArchivePlaysFragment fragment2 = this.fragment;
                List list = (List) value;
                boolean pending = false;
                // scrollPending is sticky here: once true it stays true, and it also turns true
                // when the new list is longer than what the adapter holds. Example: the adapter
                // has 3 items and the list has 5, so 3 < 5 and pending is true. A missing adapter
                // or a null list counts as 0.
                if (fragment2.scrollPending || (fragment2.adapter == null ? 0 : fragment2.adapter.getItemCount()) < (list == null ? 0 : list.size())) {
                    pending = true;
                }
                fragment2.scrollPending = pending;
                // With no adapter, the scroll flag is still updated but the list itself is not
                // kept.
                ItemAdapter adapter = fragment2.adapter;
                if (adapter != null) {
                    // The differ is never handed null; a missing list is submitted as
                    // an empty list.
                    if (list == null) {
                        list = CollectionsKt.emptyList();
                    }
                    // The callback wraps the fragment, so it can act on it after the differ has
                    // committed this list.
                    adapter.differ.submitList(list, new ArchivePlaysListCallback(fragment2));
                    return;
                }
                return;
            default:
                ArchivePlaysFragment fragment3 = this.fragment;
                MediaMetadataCompat metadata = (MediaMetadataCompat) value;
                // Only the first usable metadata is taken; once mediaId is non-empty, later
                // updates are ignored.
                if (fragment3.mediaId.isEmpty() && metadata != null) {
                    String mediaId = metadata.getDescription().getMediaId();
                    if (mediaId == null) {
                        // A null media id is stored as empty, so a later metadata update gets
                        // another chance to set it.
                        mediaId = "";
                    }
                    fragment3.mediaId = mediaId;
                    fragment3.loadShowId();
                    ArchivePlayListViewModel showViewModel = fragment3.getShowViewModel();
                    // showId is read only after loadShowId has run.
                    long showId = fragment3.showId;
                    Objects.requireNonNull(showViewModel);
                    showViewModel.updateShowId(showId);
                    return;
                }
                return;
        }
    }
}
