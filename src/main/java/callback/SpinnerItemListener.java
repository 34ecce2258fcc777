package callback;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.adapters.AdapterViewBindingAdapter;

/**
 * Item-selected listener a binding sets on a spinner: hands the selection on to the binding with
 * the id of the spinner's handler.
 */
public final class SpinnerItemListener implements AdapterViewBindingAdapter.OnItemSelected {
    final Callback mListener;
    final int mSourceId;

    public SpinnerItemListener(Callback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemSelected(AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        mListener._internalCallbackOnItemSelected(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }

    public interface Callback {
        void _internalCallbackOnItemSelected(int sourceId, AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3);
    }
}
