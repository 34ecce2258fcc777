package app.ui.util;

import android.widget.SeekBar;

import androidx.databinding.adapters.SeekBarBindingAdapter;

/**
 * Start-of-touch listener a binding sets on a seek bar: hands it on to the binding with the id of
 * the seek bar's handler.
 */
public final class StartTrackingTouchListener implements SeekBarBindingAdapter.OnStartTrackingTouch {
    final Listener mListener;
    final int mSourceId;

    public StartTrackingTouchListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onStartTrackingTouch(SeekBar callbackArg_0) {
        mListener._internalCallbackOnStartTrackingTouch(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnStartTrackingTouch(int sourceId, SeekBar callbackArg_0);
    }
}
