/*
 * Handles five one-shot Event streams for an ItemFragment, with the branch chosen by caseId. The
 * branches cover a save or remove confirmation spoken for accessibility, an item dialog for a
 * Play, a store chooser for a Play, album detail opened with a scene transition, and an email
 * launch. Each branch clears fresh before acting, so a repeated LiveData delivery of the same
 * Event does nothing. The album and email branches drop the event when the fragment is not resumed
 * or lacks an activity or context.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

import app.media.ItemDialogs;
import app.model.Play;
import app.ui.binding.EmailIntentLauncher;
import app.transition.SceneTransitions;
import app.viewmodel.Event;
import app.viewmodel.PlayViewModel;
import org.tornenex.android.R;
import org.tornenex.radio.activity.PlayItemAlbumDetailActivity;

public final class PlaybackEventObserver implements Observer {
    // Selects which observed event stream this instance handles.
    public final int caseId;
    public final ItemFragment fragment;

    public PlaybackEventObserver(ItemFragment itemFragment, int caseId) {
        this.caseId = caseId;
        this.fragment = itemFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.caseId) {
            case 0:
                ItemFragment fragment = this.fragment;
                Event event = (Event) value;
                if (event != null && event.fresh) {
                    event.fresh = false;
                    // The payload is a Boolean: true selects the saved message, false the removed
                    // message. A null payload would fail when unboxed.
                    boolean saved = ((Boolean) event.value).booleanValue();
                    View view = fragment.getView();
                    if (view != null) {
                        // Spoken by accessibility services only; nothing visible is shown.
                        view.announceForAccessibility(fragment.getText(saved ? R.string.saved_item_complete : R.string.remove_item_complete));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ItemFragment fragment2 = this.fragment;
                Event event2 = (Event) value;
                if (event2 != null && event2.fresh) {
                    event2.fresh = false;
                    Play play = (Play) event2.value;
                    // Shown without the isResumed check that the album and email branches make.
                    ItemDialogs.show(fragment2.getActivity(), play);
                    return;
                }
                return;
            case 2:
                ItemFragment fragment3 = this.fragment;
                Event event3 = (Event) value;
                if (event3 != null && event3.fresh) {
                    event3.fresh = false;
                    Play play2 = (Play) event3.value;
                    StoreChooserDialog.Companion.show(fragment3.getContext(), play2);
                    return;
                }
                return;
            case 3:
                ItemFragment fragment4 = this.fragment;
                Event event4 = (Event) value;
                if (event4 != null && event4.fresh) {
                    event4.fresh = false;
                    PlayViewModel.TrackWithView trackWithView = (PlayViewModel.TrackWithView) event4.value;
                    FragmentActivity activity = fragment4.getActivity();
                    if (fragment4.isResumed() && activity != null) {
                        // The source view is held weakly, so it may already be gone. In that case
                        // null is passed to transitionOptions.
                        WeakReference<View> weakReference = trackWithView.viewRef;
                        Bundle options = SceneTransitions.transitionOptions(activity, weakReference != null ? weakReference.get() : null);
                        // The first boolean flag is true only when transition options were built
                        // and the list is at its top. The same options also go to startActivity.
                        fragment4.startActivity(PlayItemAlbumDetailActivity.Companion.createIntent(activity, trackWithView.play, fragment4.getMediaControllerViewModel().metadataItem, options != null && fragment4.isListAtTop(), fragment4.isViewingSavedPlays()), options);
                        return;
                    }
                    return;
                }
                return;
            default:
                ItemFragment fragment5 = this.fragment;
                Event event5 = (Event) value;
                if (event5 != null && event5.fresh) {
                    event5.fresh = false;
                    Play play3 = (Play) event5.value;
                    Context context = fragment5.getContext();
                    // The event is consumed before this check, so a paused fragment loses it.
                    if (!fragment5.isResumed() || context == null) {
                        return;
                    }
                    EmailIntentLauncher emailIntentLauncher = fragment5.getEmailLauncher();
                    // With no launcher, launched stays true, so count becomes VISIBLE. A failed
                    // launch makes count GONE.
                    boolean launched = true;
                    if (emailIntentLauncher != null) {
                        launched = emailIntentLauncher.launch(context, play3);
                    }
                    fragment5.getListViewModel().count = !launched ? View.GONE : View.VISIBLE;
                    return;
                }
                return;
        }
    }
}
