/*
 * Static mutable playback state shared process-wide; lastPosition starts at -1.
 */
package app.media;

public final class PlaybackFlags {
	public static int lastPosition = -1;
	public static boolean wasPlaying;
	public static boolean chromecastReady;
	public static boolean autoPlay = true;
	public static boolean castEnabled;
}
