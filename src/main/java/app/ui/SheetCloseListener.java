package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Click listener for a ShowFilterBottomSheet; each click calls its l().
 */
public final class SheetCloseListener implements View.OnClickListener {
    public final ShowFilterBottomSheet sheet;

    public SheetCloseListener(ShowFilterBottomSheet showFilterBottomSheet) {
        this.sheet = showFilterBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialogFragment dialog = this.sheet;
        int i = ShowFilterBottomSheet.INITIAL_FLAG;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
    }
}
