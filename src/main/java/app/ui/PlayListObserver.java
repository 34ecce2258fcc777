/*
 * Routes three ShowListFragment streams by caseId: the show list, a MediaTimeline to play, and a
 * one-shot Event carrying an Episode to open. List updates go to the adapter's differ and set the
 * loading and empty states, using the fragment's isFirstLoad flag. A timeline starts playback
 * through the show list view model with the activity's media controller, or shows a snackbar when
 * it is null. A fresh episode event opens PlayListActivity.
 */
package app.ui;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.adapter.ShowListAdapter;
import app.model.Episode;
import app.timeline.MediaTimeline;
import app.snackbar.SnackbarUtils;
import app.viewmodel.ShowMediaEntryViewModel;
import app.viewmodel.Event;
import app.ui.binding.ListBindingBase;
import app.ui.binding.StreamInfo;

import java.util.List;

import org.tornenex.android.R;
import org.tornenex.radio.activity.PlayListActivity;

public final class PlayListObserver implements Observer {
    // Selects which observed stream this instance handles.
    public final int caseId;
    public final ShowListFragment fragment;

    public PlayListObserver(ShowListFragment showListFragment, int caseId) {
        this.caseId = caseId;
        this.fragment = showListFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.caseId) {
            case 0:
                ShowListFragment fragment = this.fragment;
                List list = (List) value;
                // Null becomes an empty list before submission, so both isEmpty checks below work.
                if (list == null) {
                    list = kotlin.collections.CollectionsKt.emptyList();
                }
                ShowListAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    // Submitted without a commit callback.
                    adapter.differ.submitList(list, null);
                }
                // Example: the first delivery of an empty list gives loading false and empty
                // false, so no empty state is shown yet. A later empty list gives loading true and
                // empty true. Any non-empty list gives loading true and empty false.
                fragment.setLoadingState(!fragment.isFirstLoad || !list.isEmpty());
                fragment.setEmptyState(!fragment.isFirstLoad && list.isEmpty());
                // Cleared after the first delivery, so only that call takes the special path.
                fragment.isFirstLoad = false;
                return;
            case 1:
                ShowListFragment fragment2 = this.fragment;
                MediaTimeline mediaTimeline = (MediaTimeline) value;
                // A null timeline means the media was not found. The snackbar is anchored on the
                // recycler view and is skipped when there is no binding.
                if (mediaTimeline == null) {
                    ListBindingBase listBindingBase = fragment2.getBinding();
                    if (listBindingBase == null) {
                        return;
                    }
                    SnackbarUtils.show(listBindingBase.recyclerView, R.string.media_not_found);
                    return;
                }
                FragmentActivity activity = fragment2.getActivity();
                if (activity == null) {
                    return;
                }
                ShowMediaEntryViewModel showListViewModel = fragment2.getShowListViewModel();
                // Returns the controller set on the activity, and that value is passed on
                // unchanged.
                MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
                StreamInfo streamInfo = fragment2.getMediaControllerViewModel().metadataItem;
                // Throws if the view model has no metadata item, before any playback call is made.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(streamInfo, "mediaControllerViewModel.metadataItem");
                showListViewModel.playShowMedia(controller, mediaTimeline, streamInfo);
                return;
            default:
                ShowListFragment fragment3 = this.fragment;
                Event event = (Event) value;
                // Clearing fresh consumes the event, so a repeated LiveData delivery of the same
                // Event does not open the screen again.
                if (event != null && event.fresh) {
                    event.fresh = false;
                    Episode episode = (Episode) event.value;
                    Context context = fragment3.getContext();
                    // The event is already consumed at this point, so without a context or a
                    // resumed fragment the navigation is dropped, not deferred.
                    if (context == null || !fragment3.isResumed()) {
                        return;
                    }
                    StreamInfo streamInfo2 = fragment3.getMediaControllerViewModel().metadataItem;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(streamInfo2, "mediaControllerViewModel.metadataItem");
                    fragment3.startActivity(PlayListActivity.createShowIntent(context, episode, streamInfo2));
                    return;
                }
                return;
        }
    }
}
