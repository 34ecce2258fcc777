/*
 * Shows a now-playing bar bound to the player state of an activity-scoped NowPlayingViewModel, and
 * opens ExpandedPlayerActivity with a shared-image transition. onCreate must run first: it makes
 * the rebind callback and the view model provider that onCreateView uses. onCreateView inflates
 * the binding, passes it this fragment and the view model's state, and attaches the callback so
 * rebinds with pending changes animate the controls layout. onDestroyView undoes this and clears
 * the binding, so getNowPlayingBar and openExpandedPlayer need a live view.
 */
package org.tornenex.radio.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.OnRebindCallback;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.TransitionManager;

import app.viewmodel.NowPlayingViewModel;

import org.tornenex.android.R;
import org.tornenex.radio.activity.ExpandedPlayerActivity;

import app.ui.binding.NowPlayingBinding;
import app.ui.binding.StreamInfo;

import app.media2.MediaControllerHelper;

@Keep
public class NowPlayingFragment extends Fragment {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private NowPlayingBinding binding;
    private ViewModelProvider provider;
    private RebindCallback rebindCallback;

    public View getNowPlayingBar() {
        return binding.controlsLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rebindCallback = new RebindCallback();
        // Scoped to the activity, so every fragment using that activity's provider gets the same
        // NowPlayingViewModel, and it outlives this fragment's view.
        provider = new ViewModelProvider(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Called only for its check: it throws if the fragment is not attached. The returned
        // activity is not used.
        requireActivity();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_now_playing, container, false);
        binding.setFragment(this);
        // The view lifecycle owner stops LiveData updates to the layout when the view is
        // destroyed, even while the fragment itself lives on.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // animate layout changes whenever the binding is about to rebind
        binding.addOnRebindCallback(rebindCallback);

        NowPlayingViewModel vm = this.provider.get(NowPlayingViewModel.class);
        binding.setStreamInfo(vm.playerState);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding.removeOnRebindCallback(rebindCallback);
        // Ends any delayed transition still running on the controls layout so it does not outlive
        // the view.
        TransitionManager.endTransitions(binding.controlsLayout);
        // Unsets the view model's state from the binding before the binding is dropped.
        binding.setStreamInfo(null);
        binding = null;
        super.onDestroyView();
    }

    public void onPlayPauseClick() {
        MediaControllerHelper.resumeLivePlayback(getActivity());
    }

    public void openExpandedPlayer(StreamInfo metadata) {
        final FragmentActivity context = getActivity();
        // The fragment may already be detached; then nothing is launched.
        if(context == null) { return; }
        // The image view is the shared element under the name "image". The started activity must
        // use the same name for the transition to match.
        Bundle options = ActivityOptions
            .makeSceneTransitionAnimation(context,binding.imageView, "image")
            .toBundle();
        Intent intent = new Intent(context, ExpandedPlayerActivity.class);
        intent.putExtra("org.tornenex.android.extra.metadata", metadata);
        intent.putExtra("org.tornenex.android.extra.using_transition", true);
        // CLEAR_TOP with SINGLE_TOP reuses an ExpandedPlayerActivity already on top of the task,
        // which then gets onNewIntent, instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent, options);
    }

    public static class RebindCallback extends OnRebindCallback {
        @Override
        public boolean onPreBind(ViewDataBinding binding) {

            NowPlayingBinding b = (NowPlayingBinding) binding;
            // A transition starts only when the rebind carries pending changes. Returning true
            // lets every rebind go ahead.
            if (b.hasPendingBindings()) {
                TransitionManager.beginDelayedTransition(b.controlsLayout, null);
            }

            return true;
        }
    }
}
