package app.ui;

import android.view.View;

/**
 * Click listener for a ShowFilterBottomSheet; each click dismisses it.
 */
public final class SheetCloseListener implements View.OnClickListener {
    public final ShowFilterBottomSheet sheet;

    public SheetCloseListener(ShowFilterBottomSheet showFilterBottomSheet) {
        this.sheet = showFilterBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        this.sheet.dismiss();
    }
}
