package styleable;

import org.tornenex.android.R;

/**
 * The attribute sets the app's own widgets read from their layout attributes.
 */
public final class Styleables {
    public static final int[] PLAY_PAUSE_PROGRESS_VIEW = R.styleable.PlayPauseProgressView;
    public static final int[] TWO_LINE_LIST_PREFERENCE = R.styleable.TwoLineListPreference;
}
