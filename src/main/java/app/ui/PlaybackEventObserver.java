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
import kotlin.jvm.internal.Intrinsics;
import org.tornenex.android.R;
import org.tornenex.radio.activity.PlayItemAlbumDetailActivity;

/**
 * Serves five ItemFragment event streams, chosen by caseId. Each Event is consumed once: fresh is
 * cleared before acting, so a value redelivered to a new observer does nothing.
 */
public final class PlaybackEventObserver implements Observer {
    // Selects which observed event stream this instance handles.
    public final int caseId;
    public final ItemFragment fragment;

    public PlaybackEventObserver(ItemFragment itemFragment, int i) {
        this.caseId = i;
        this.fragment = itemFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.caseId) {
            case 0:
                ItemFragment fragment = this.fragment;
                Event event = (Event) obj;
                int i = ItemFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (event != null && event.fresh) {
                    event.fresh = false;
                    // true announces the saved message and false announces the removed message.
                    boolean booleanValue = ((Boolean) event.value).booleanValue();
                    View view = fragment.getView();
                    if (view != null) {
                        view.announceForAccessibility(fragment.getText(booleanValue ? R.string.saved_item_complete : R.string.remove_item_complete));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ItemFragment fragment2 = this.fragment;
                Event event2 = (Event) obj;
                int i2 = ItemFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                if (event2 != null && event2.fresh) {
                    event2.fresh = false;
                    Play play = (Play) event2.value;
                    ItemDialogs.show(fragment2.getActivity(), play);
                    return;
                }
                return;
            case 2:
                ItemFragment fragment3 = this.fragment;
                Event event3 = (Event) obj;
                int i3 = ItemFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                if (event3 != null && event3.fresh) {
                    event3.fresh = false;
                    Play play2 = (Play) event3.value;
                    StoreChooserDialog.Companion companion = StoreChooserDialog.Companion;
                    Context context2 = fragment3.getContext();
                    fragment3.getChildFragmentManager();
                    companion.show(context2, play2);
                    return;
                }
                return;
            case 3:
                ItemFragment fragment4 = this.fragment;
                Event event4 = (Event) obj;
                int i4 = ItemFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                if (event4 != null && event4.fresh) {
                    event4.fresh = false;
                    PlayViewModel.TrackWithView trackWithView = (PlayViewModel.TrackWithView) event4.value;
                    FragmentActivity activity = fragment4.getActivity();
                    // The event is already consumed, so when the fragment is not resumed or not
                    // attached the navigation is dropped, not deferred.
                    if (fragment4.isResumed() && activity != null) {
                        WeakReference<View> weakReference = trackWithView.viewRef;
                        // The weak reference may be cleared or absent, and then a null view is
                        // passed.
                        Bundle makeTransition = SceneTransitions.transitionOptions(activity, weakReference != null ? weakReference.get() : null);
                        // The transition flag is true only when a transition bundle exists and the
                        // list is at the top.
                        fragment4.startActivity(PlayItemAlbumDetailActivity.Companion.createIntent(activity, trackWithView.play, fragment4.getMediaControllerViewModel().metadataItem, makeTransition != null && fragment4.isListAtTop(), fragment4.isToolbarVisible()), makeTransition);
                        return;
                    }
                    return;
                }
                return;
            default:
                ItemFragment fragment5 = this.fragment;
                Event event5 = (Event) obj;
                int i5 = ItemFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(fragment5, "this$0");
                if (event5 != null && event5.fresh) {
                    event5.fresh = false;
                    Play play3 = (Play) event5.value;
                    Context context = fragment5.getContext();
                    // If the fragment is paused or detached, the email request is dropped for
                    // good, because fresh is already false.
                    if (!fragment5.isResumed() || context == null) {
                        return;
                    }
                    EmailIntentLauncher emailIntentLauncher = fragment5.getEmailLauncher();
                    // With no launcher, z stays true, so count becomes 0. A failed launch makes
                    // count 8.
                    boolean z = true;
                    if (emailIntentLauncher != null) {
                        z = emailIntentLauncher.launch(context, play3);
                    }
                    fragment5.getListViewModel().count = !z ? 8 : 0;
                    return;
                }
                return;
        }
    }
}
