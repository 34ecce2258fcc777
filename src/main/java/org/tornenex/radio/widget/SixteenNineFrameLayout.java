/*
 * A frame layout that forces its height to nine sixteenths of the width it is offered.
 */
package org.tornenex.radio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SixteenNineFrameLayout extends FrameLayout {

    public SixteenNineFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is ignored, and integer math truncates: a width of 1080 gives
        // 9720 / 16 = 607.
        int height = width * 9 / 16;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
