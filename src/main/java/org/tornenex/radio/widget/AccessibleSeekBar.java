/*
 * A seek bar that keeps its spoken description apart from the view and applies it only when the
 * bar gains accessibility focus or a hover begins. Selection events are dropped. Callers update
 * the kept text through the setter, and it is announced the next time one of those two events
 * fires.
 */
package org.tornenex.radio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class AccessibleSeekBar extends AppCompatSeekBar {
    public CharSequence periodicContentDescription;

    public AccessibleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public CharSequence getAccessibilityClassName() {
        return AccessibleSeekBar.class.getName();
    }

    /**
     * Selected events return early, so they are never dispatched. Focus and hover-enter events
     * first copy the kept description onto the view, so the event carries the latest text.
     */
    @Override public void sendAccessibilityEvent(final int eventType) {
        if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
            return;
        } else if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                   || eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
            setContentDescription(periodicContentDescription);
        }
        super.sendAccessibilityEvent(eventType);
    }

    public void setPeriodicContentDescription(final CharSequence contentDescription) {
        periodicContentDescription = contentDescription;
    }
}
