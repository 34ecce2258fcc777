/*
 * A frame layout that, while set to fit system windows, lays out behind the status bar with stable
 * flags and hands window insets to a FullScreenInsetsListener. During measure, each child that
 * does not fit system windows itself has the stored insets copied into its margins. A top-gravity
 * child keeps only the top edge and a bottom-gravity child keeps only the bottom edge. Margins
 * change only once the insets field is non-null.
 */
package org.tornenex.radio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import layout.FullScreenInsetsListener;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class FullScreenFrameLayout extends FrameLayout {

    public androidx.core.view.OnApplyWindowInsetsListener insetsListener;
    public WindowInsetsCompat insets;

    /**
     * Zero inset used to drop the edge a gravity-bound child should not be pushed away from.
     */
    public static final int NONE = 0;

    public FullScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        updateSystemUiFlags();
    }

    /**
     * Runs from the constructor and from setFitsSystemWindows, so the listener always follows the
     * fit flag. The listener is created once and reused. Turning the flag off removes the listener
     * but does not clear the system UI flags set earlier.
     */
    public final void updateSystemUiFlags() {
        if (ViewCompat.getFitsSystemWindows(this)) {
            if (insetsListener == null) {
                insetsListener = new FullScreenInsetsListener(this);
            }
            ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener);

            // Lay out behind the status bar with stable insets
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(this, null);
        }
    }

    @Override public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The margins are written after super.onMeasure, so the child sizes computed in this pass
        // still used the previous margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (insets != null) {
            final int count = getChildCount();
            for (int i = 0 ; i < count ; i++) {
                View child = getChildAt(i);
                if (!ViewCompat.getFitsSystemWindows(child)) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                    int gravity = lp.gravity;
                    WindowInsetsCompat targetInsets = insets;

                    // Gravity is compared with ==, so only exactly TOP or BOTTOM match, and
                    // combined values such as TOP|CENTER_HORIZONTAL get all four insets. Example:
                    // insets (0, 63, 0, 126) give a TOP child margins (0, 63, 0, 0) and a BOTTOM
                    // child margins (0, 0, 0, 126).
                    if(gravity == Gravity.TOP) {
                        targetInsets = insets.replaceSystemWindowInsets(
                                insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                                insets.getSystemWindowInsetRight(), NONE);
                    } else if(gravity == Gravity.BOTTOM) {
                        targetInsets = insets.replaceSystemWindowInsets(
                                insets.getSystemWindowInsetLeft(), NONE,
                                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                    }

                    lp.leftMargin = targetInsets.getSystemWindowInsetLeft();
                    lp.topMargin = targetInsets.getSystemWindowInsetTop();
                    lp.rightMargin = targetInsets.getSystemWindowInsetRight();
                    lp.bottomMargin = targetInsets.getSystemWindowInsetBottom();
                }
            }
        }
    }

    @Override public void setFitsSystemWindows(final boolean fitSystemWindows) {
        super.setFitsSystemWindows(fitSystemWindows);
        updateSystemUiFlags();
    }
}
