package callback;

import android.view.View;

/**
 * Click listener a binding sets on a view: hands the click on to the binding with the id of the
 * view's handler.
 */
public final class ClickListener implements View.OnClickListener {
    final Callback mListener;
    final int mSourceId;

    public ClickListener(Callback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface Callback {
        void onClick(int sourceId, View callbackArg_0);
    }
}
