package listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click listener a binding sets on a list: hands the click on to the binding with the id of
 * the list's handler.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    final Callback mListener;
    final int mSourceId;

    public ItemClickListener(Callback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemClick(AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        mListener._internalCallbackOnItemClick(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }

    public interface Callback {
        void _internalCallbackOnItemClick(int sourceId, AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3);
    }
}
