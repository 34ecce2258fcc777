/*
 * Each field is a fixed int id that the bindings pass to say which variable or property they set
 * or which changed. Two names must never share a number, and a number must not change while the
 * bindings still use the old one.
 */
package org.tornenex.android;

/**
 * Ids of the bindings' variables and of StreamInfo's bindable properties, with the numbers the
 * bindings use.
 */
public class BR {
    /**
     * In data binding, 0 means every property changed, which is what notifyChange reports. No
     * variable takes it.
     */
    public static final int _all = 0;
    public static final int handler = 1;
    public static final int playing = 2;
    public static final int progress = 3;
    public static final int episode = 4;
    public static final int subtitle = 5;
    public static final int durationSeconds = 6;
    public static final int license = 7;
    public static final int playbackState = 8;
    public static final int downloadState = 9;
    public static final int iconUri = 10;
    public static final int mainActivity = 11;
    /**
     * The ids only need to be distinct, not consecutive: 11 is followed by 14, and 26 by 28.
     */
    public static final int progressMax = 14;
    public static final int artUri = 15;
    public static final int mediaId = 16;
    public static final int streamInfo = 17;
    public static final int station = 18;
    public static final int item = 19;
    public static final int viewModel = 20;
    public static final int show = 21;
    public static final int state = 22;
    public static final int isPlaying = 23;
    public static final int progressContentDescription = 24;
    public static final int positionSeconds = 25;
    public static final int rating = 26;
    public static final int actions = 28;
    public static final int episodeItem = 29;
    public static final int playlist = 30;
    public static final int mediaEntryViewModel = 31;
    public static final int expanded = 32;
    public static final int showViewModel = 33;
    public static final int castText = 34;
    public static final int choiceItem = 35;
    public static final int artist = 36;
    public static final int title = 37;
    public static final int version = 38;
}
