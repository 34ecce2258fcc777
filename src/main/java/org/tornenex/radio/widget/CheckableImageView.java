/*
 * An image view with a checked flag that it exposes as the standard checked drawable state, so
 * state-list drawables can show a checked look. Changing the flag refreshes the drawable state and
 * tells accessibility services that the content changed.
 */
package org.tornenex.radio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class CheckableImageView extends AppCompatImageView implements Checkable {

    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public boolean checked;

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean isChecked() {
        return checked;
    }

    /**
     * When checked, asks the superclass for one extra slot, which is the length of
     * CHECKED_STATE_SET, and merges state_checked into it. Unchecked views get the plain state.
     */
    @Override public int[] onCreateDrawableState(final int extraSpace) {
        if (checked) {
            int[] drawableState = super.onCreateDrawableState(extraSpace + CHECKED_STATE_SET.length);
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    @Override public void setChecked(final boolean checked) {
        // Setting the value it already has does nothing, so there is no redundant refresh and no
        // extra accessibility event.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }

    @Override public void toggle() {
        setChecked(!checked);
    }
}
