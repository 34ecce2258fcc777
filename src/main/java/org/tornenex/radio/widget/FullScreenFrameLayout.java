package org.tornenex.radio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import layout.FullScreenInsetsListener;

import p0.d0_2;
import p0.n_2;
import p0.w_2;

/**
 * Frame layout that turns inset values into child margins.
 */
public class FullScreenFrameLayout extends FrameLayout {

    public n_2 insetsListener;
    public d0_2 insets;

    public static final int NONE = 0;

    public FullScreenFrameLayout(Context context, AttributeSet attrs) {
        // Runs the flag setup once here. setFitsSystemWindows runs it again whenever that setting
        // changes.
        super(context, attrs, 0);
        updateSystemUiFlags();
    }

    public final void updateSystemUiFlags() {
        if (w_2.d_2.b(this)) {
            // The listener is created once and reused on every later call.
            if (insetsListener == null) {
                insetsListener = new FullScreenInsetsListener(this);
            }
            w_2.i_2.u(this, insetsListener);

            // Lay out behind the status bar with stable insets
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            w_2.i_2.u(this, null);
        }
    }

    @Override public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // While insets is null, child margins are left as they are.
        if (insets != null) {
            final int count = getChildCount();
            for (int i = 0 ; i < count ; i++) {
                View child = getChildAt(i);
                // Children for which this check passes are skipped and keep their own margins.
                if (!w_2.d_2.b(child)) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                    int gravity = lp.gravity;
                    d0_2 targetInsets = insets;

                    // Only gravity exactly TOP or BOTTOM is matched. Combined values such as
                    // TOP|START keep all four inset values.
                    if(gravity == Gravity.TOP) {
                        targetInsets = insets.h(
                                insets.c(), insets.e(),
                                insets.d(), NONE);
                    } else if(gravity == Gravity.BOTTOM) {
                        targetInsets = insets.h(
                                insets.c(), NONE,
                                insets.d(), insets.b());
                    }

                    lp.leftMargin = targetInsets.c();
                    lp.topMargin = targetInsets.e();
                    lp.rightMargin = targetInsets.d();
                    lp.bottomMargin = targetInsets.b();
                }
            }
        }
    }

    @Override public void setFitsSystemWindows(final boolean fitSystemWindows) {
        super.setFitsSystemWindows(fitSystemWindows);
        updateSystemUiFlags();
    }
}
