/*
 * A list preference that also carries an array of subtitles, read from the subtitles attribute and
 * replaceable through the setter. Each constructor passes on the style arguments it has, using
 * zeros for those it lacks, to one shared initializer. @Keep stops code shrinking from removing or
 * renaming the class, so preference XML can still name it.
 */
package org.tornenex.radio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.preference.ListPreference;

import org.tornenex.android.R;

@Keep
public class TwoLineListPreference extends ListPreference {

    private CharSequence[] subtitles;

    public CharSequence[] getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(final CharSequence[] subtitles) {
        this.subtitles = subtitles;
    }

    public TwoLineListPreference(final Context context, final AttributeSet attrs,
                                 final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr, defStyleRes);
    }

    public TwoLineListPreference(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr, 0);
    }

    public TwoLineListPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0, 0);
    }

    public TwoLineListPreference(final Context context) {
        super(context);
        initialize(context, null, 0, 0);
    }

    /**
     * When the attribute is absent, getTextArray returns null and subtitles stays null. The array
     * is stored as given, with no check against the length of the entries.
     */
    private void initialize(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoLineListPreference, defStyleAttr, defStyleRes);
        try {
            subtitles = a.getTextArray(R.styleable.TwoLineListPreference_subtitles);
        } finally {
            a.recycle();
        }
    }
}
