/*
 * Dispatches values delivered to an androidx lifecycle Observer onto a HomeFragment, with the kind
 * fixed at construction deciding how each value is cast and handled. Kinds 0, 3 and 4 update card
 * data on the fragment's HomeAdapter and send matching RecyclerView notifications, while kind 1
 * starts timeline playback or shows a snackbar. The remaining kinds consume one-shot Event or
 * FlagState values by clearing their flag before opening an activity or dialog, making an
 * accessibility announcement or driving live playback. Each instance holds its fragment strongly
 * and relies on the value type matching the kind, so a mismatched value throws ClassCastException.
 */
package app.home.ui;

import app.media.ItemDialogs;
import app.media2.MediaControllerHelper;
import app.model.Episode;
import app.model.Play;
import app.playback.QueueManager;
import app.timeline.MediaTimeline;
import app.transition.SceneTransitions;
import app.ui.StoreChooserDialog;
import app.ui.binding.ListBindingBase;
import app.ui.binding.StreamInfo;
import app.snackbar.SnackbarUtils;
import app.viewmodel.Event;
import app.viewmodel.FlagState;
import app.viewmodel.PlayViewModel;
import app.viewmodel.ShowMediaEntryViewModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.List;

import org.tornenex.android.R;
import org.tornenex.radio.activity.PlayItemAlbumDetailActivity;
import org.tornenex.radio.activity.PlayListActivity;
import org.tornenex.radio.activity.StreamingArchiveActivity;

public final class MediaObserver implements Observer {
    /**
     * Selects the branch in onChanged; values 0 to 10 have their own cases and any other value
     * gets the live playback branch.
     */
    public final int kind;
    public final HomeFragment fragment;

    public MediaObserver(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object event) {
        switch (this.kind) {
            case 0:
                {
                    HomeFragment homeFragment = this.fragment;
                    Play play = (Play) event;
                    // Null plays are ignored; the play becomes the now playing card's latest play
                    // as it is, and the layout is refreshed.
                    if (play != null) {
                        HomeAdapter adapter = homeFragment.adapter;
                        if (adapter != null) {
                            adapter.latestPlay = play;
                            adapter.notifyItemChanged(0);
                        }
                        // Runs for every non-null play, even when the adapter is not attached yet.
                        homeFragment.setLoadingState(true);
                    }
                    return;
                }
            case 1:
                {
                    HomeFragment homeFragment = this.fragment;
                    MediaTimeline timeline = (MediaTimeline) event;
                    // A null timeline shows the media_not_found snackbar, and only while the list
                    // binding exists.
                    if (timeline == null) {
                        ListBindingBase listBinding = homeFragment.getBinding();
                        if (listBinding != null) {
                            SnackbarUtils.show(listBinding.recyclerView, R.string.media_not_found);
                        }
                    } else if (homeFragment.isResumed()) {
                        ShowMediaEntryViewModel viewModel = homeFragment.getShowMediaEntryViewModel();
                        MediaControllerCompat controller = MediaControllerCompat.getMediaController(homeFragment.requireActivity());
                        StreamInfo metadataItem = homeFragment.getMediaControllerViewModel().metadataItem;
                        viewModel.playShowMedia(controller, timeline, metadataItem);
                    }
                    return;
                }
            case 2:
                {
                    HomeFragment homeFragment = this.fragment;
                    Event showEvent = (Event) event;
                    // The fresh flag makes the event consume-once: it is cleared before acting, so
                    // a redelivered event is ignored, and it stays consumed even when no context
                    // is available to start the activity.
                    if (showEvent != null && showEvent.fresh) {
                        showEvent.fresh = false;
                        Episode episode = (Episode) showEvent.value;
                        Context context = homeFragment.getContext();
                        if (context != null) {
                            StreamInfo metadataItem = homeFragment.getMediaControllerViewModel().metadataItem;
                            context.startActivity(PlayListActivity.createShowIntent(context, episode, metadataItem));
                        }
                    }
                    return;
                }
            case 3:
                {
                    HomeFragment homeFragment = this.fragment;
                    List<Episode> list = (List<Episode>) event;
                    HomeAdapter adapter = homeFragment.adapter;
                    if (adapter != null) {
                        boolean hasRecentShows;
                        boolean latestChanged;
                        // A null or empty list clears the latest show and both recent slots, and
                        // still marks position 0 changed so that card is rebound.
                        if (list == null || list.isEmpty()) {
                            adapter.latestShow = null;
                            adapter.recentShowVisible.set(0, null);
                            adapter.recentShowVisible.set(1, null);
                            hasRecentShows = false;
                            latestChanged = true;
                        } else {
                            Episode latest = adapter.latestShow;
                            // Position 0 is refreshed only when the first episode's id differs
                            // from the current latest show; with no current show -1 is compared,
                            // so an episode with id 42 counts as a change.
                            if ((latest != null ? latest.getId() : -1L) != ((Episode) list.get(0)).getId()) {
                                adapter.latestShow = (Episode) list.get(0);
                                latestChanged = true;
                            } else {
                                latestChanged = false;
                            }
                            // Items after the first fill the two recent slots: size 1 leaves both
                            // empty, size 2 fills slot 0 only, and size 3 or more takes items 1
                            // and 2 and ignores the rest.
                            int size = list.size();
                            if (size != 1) {
                                if (size != 2) {
                                    adapter.recentShowVisible.set(0, list.get(1));
                                    adapter.recentShowVisible.set(1, list.get(2));
                                } else {
                                    adapter.recentShowVisible.set(0, list.get(1));
                                    adapter.recentShowVisible.set(1, null);
                                }
                                hasRecentShows = true;
                            } else {
                                adapter.recentShowVisible.set(0, null);
                                adapter.recentShowVisible.set(1, null);
                                hasRecentShows = false;
                            }
                        }
                        // The old position must be read before buildCardLayouts recomputes it,
                        // since comparing old and new picks the notification; a negative position
                        // means the card was not in the layout.
                        int oldPosition = adapter.recentShowPosition;
                        adapter.buildCardLayouts();
                        if (latestChanged) {
                            adapter.notifyItemChanged(0);
                        }
                        // Same position gives an in-place change, a negative old position an
                        // insert, any other old position a move, and no recent shows with a valid
                        // old position a removal; for example old 2 and new 3 gives
                        // notifyItemMoved(2, 3), while no shows and old -1 sends nothing.
                        if (hasRecentShows && oldPosition == adapter.recentShowPosition) {
                            adapter.notifyItemChanged(oldPosition);
                        } else if (hasRecentShows && oldPosition < 0) {
                            int newPosition = adapter.recentShowPosition;
                            adapter.notifyItemRangeInserted(newPosition, 1);
                        } else if (hasRecentShows) {
                            int newPosition = adapter.recentShowPosition;
                            adapter.notifyItemMoved(oldPosition, newPosition);
                        } else if (oldPosition >= 0) {
                            adapter.notifyItemRangeRemoved(oldPosition, 1);
                        }
                    }
                    // Runs even when the adapter is null, so the loading state is set on every
                    // delivery.
                    homeFragment.setLoadingState(true);
                    return;
                }
            case 4:
                {
                    HomeFragment homeFragment = this.fragment;
                    List<Episode> list = (List<Episode>) event;
                    HomeAdapter adapter = homeFragment.adapter;
                    if (adapter != null) {
                        boolean hasItems = false;
                        Integer size;
                        // Boxing the size lets a null list and an empty list share the clearing
                        // branch.
                        if (list == null) {
                            size = null;
                        } else {
                            size = list.size();
                        }
                        if (size == null || size.intValue() == 0) {
                            adapter.continueListeningVisible.set(0, null);
                            adapter.continueListeningVisible.set(1, null);
                        } else {
                            // Unlike the recent shows, these slots start at item 0: a single
                            // episode fills slot 0 only, two or more fill both from items 0 and 1
                            // and ignore the rest.
                            if (size == null || size.intValue() != 1) {
                                adapter.continueListeningVisible.set(0, list.get(0));
                                adapter.continueListeningVisible.set(1, list.get(1));
                            } else {
                                adapter.continueListeningVisible.set(0, list.get(0));
                                adapter.continueListeningVisible.set(1, null);
                            }
                            hasItems = true;
                        }
                        // Captured before the layout rebuild for the same comparison as in kind 3.
                        int oldPosition = adapter.continueListeningPosition;
                        adapter.buildCardLayouts();
                        if (hasItems) {
                            int newPosition = adapter.continueListeningPosition;
                            // An unchanged position is handled with an in-place change and an
                            // early return, so the checks below only see positions that differ or
                            // an emptied list.
                            if (oldPosition == newPosition) {
                                adapter.notifyItemChanged(newPosition);
                                homeFragment.setLoadingState(true);
                                return;
                            }
                        }
                        // A valid old position becomes a move and a negative one an insert at the
                        // new slot; for example old -1 and new 2 gives notifyItemRangeInserted(2,
                        // 1), and an emptied list with old 4 removes position 4.
                        if (hasItems && oldPosition >= 0) {
                            int newPosition = adapter.continueListeningPosition;
                            adapter.notifyItemMoved(oldPosition, newPosition);
                        } else if (hasItems) {
                            int newPosition = adapter.continueListeningPosition;
                            adapter.notifyItemRangeInserted(newPosition, 1);
                        } else if (oldPosition >= 0) {
                            adapter.notifyItemRangeRemoved(oldPosition, 1);
                        }
                    }
                    homeFragment.setLoadingState(true);
                    return;
                }
            case 5:
                {
                    HomeFragment homeFragment = this.fragment;
                    FlagState flag = (FlagState) event;
                    // Same consume-once pattern as kind 2, but a FlagState carries no payload; the
                    // fixed media id is the same one the default branch checks for in the playback
                    // queue.
                    if (flag != null && flag.enabled) {
                        flag.enabled = false;
                        Context context = homeFragment.getContext();
                        if (context != null) {
                            StreamInfo metadataItem = homeFragment.getMediaControllerViewModel().metadataItem;
                            context.startActivity(PlayListActivity.createMediaIdIntent(context, "__LIVE__", metadataItem, "default"));
                        }
                    }
                    return;
                }
            case 6:
                {
                    HomeFragment homeFragment = this.fragment;
                    FlagState flag = (FlagState) event;
                    if (flag != null && flag.enabled) {
                        flag.enabled = false;
                        // A detached fragment has no context, in which case the flag is already
                        // cleared and nothing opens.
                        Context context = homeFragment.getContext();
                        if (context != null) {
                            Intent intent = new Intent(context, StreamingArchiveActivity.class);
                            intent.putExtra("org.tornenex.android.extra.navType", "default");
                            context.startActivity(intent);
                        }
                    }
                    return;
                }
            case 7:
                {
                    HomeFragment homeFragment = this.fragment;
                    Event savedEvent = (Event) event;
                    if (savedEvent != null && savedEvent.fresh) {
                        savedEvent.fresh = false;
                        // Unboxing requires the event value to be a non-null Boolean; a null value
                        // throws NullPointerException here.
                        boolean saved = (Boolean) savedEvent.value;
                        View view = homeFragment.getView();
                        if (view != null) {
                            // True announces the saved message and false the removal message;
                            // nothing is announced when the fragment has no view.
                            view.announceForAccessibility(homeFragment.getText(saved ? R.string.saved_item_complete : R.string.remove_item_complete));
                        }
                    }
                    return;
                }
            case 8:
                {
                    HomeFragment homeFragment = this.fragment;
                    Event playEvent = (Event) event;
                    if (playEvent != null && playEvent.fresh) {
                        playEvent.fresh = false;
                        Play play = (Play) playEvent.value;
                        // The event is consumed before the resumed check, so one arriving while
                        // the fragment is paused is lost rather than shown later; kinds 9 and 10
                        // behave the same way.
                        if (homeFragment.isResumed()) {
                            ItemDialogs.show(homeFragment.getActivity(), play);
                        }
                    }
                    return;
                }
            case 9:
                {
                    HomeFragment homeFragment = this.fragment;
                    Event playEvent = (Event) event;
                    if (playEvent != null && playEvent.fresh) {
                        playEvent.fresh = false;
                        Play play = (Play) playEvent.value;
                        if (homeFragment.isResumed()) {
                            StoreChooserDialog.Companion.launchAmazon(homeFragment.getContext(), play);
                        }
                    }
                    return;
                }
            case 10:
                {
                    HomeFragment homeFragment = this.fragment;
                    Event trackEvent = (Event) event;
                    if (trackEvent != null && trackEvent.fresh) {
                        trackEvent.fresh = false;
                        // The value carries the play plus a weak reference to a view used as the
                        // transition source.
                        PlayViewModel.TrackWithView track = (PlayViewModel.TrackWithView) trackEvent.value;
                        FragmentActivity activity = homeFragment.getActivity();
                        if (homeFragment.isResumed() && activity != null) {
                            WeakReference<View> viewRef = track.viewRef;
                            // A cleared or absent view reference passes null, and whether options
                            // came back is passed to createIntent as a boolean alongside the
                            // bundle itself.
                            Bundle options = SceneTransitions.transitionOptions(activity, viewRef != null ? viewRef.get() : null);
                            homeFragment.startActivity(PlayItemAlbumDetailActivity.Companion.createIntent(activity, track.play,
                                    homeFragment.getMediaControllerViewModel().metadataItem, options != null, false), options);
                        }
                    }
                    return;
                }
            default:
                {
                    HomeFragment homeFragment = this.fragment;
                    FlagState flag = (FlagState) event;
                    if (flag != null && flag.enabled) {
                        flag.enabled = false;
                        FragmentActivity activity = homeFragment.getActivity();
                        if (activity != null && homeFragment.isResumed()) {
                            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
                            if (controller != null) {
                                // With no playback state the id -1 is looked up, which reaches the
                                // start branch below unless the queue holds an item with that id.
                                PlaybackStateCompat state = controller.getPlaybackState();
                                long activeItemId = state != null ? state.getActiveQueueItemId() : -1L;
                                MediaSessionCompat.QueueItem item = QueueManager.instance.getItemById(activeItemId);
                                // Live stream already queued: toggle it, otherwise start it
                                if (item != null && "__LIVE__".equals(item.getDescription().getMediaId())) {
                                    MediaControllerHelper.togglePlayback(controller);
                                } else {
                                    controller.getTransportControls().playFromMediaId("__LIVE__", null);
                                }
                            }
                        }
                    }
                    return;
                }
        }
    }
}
