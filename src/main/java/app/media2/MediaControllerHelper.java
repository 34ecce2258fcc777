/*
 * Sends transport commands to a media session controller: togglePlayback reads the current
 * playback state and issues play or pause, and resumeLivePlayback first requests the live stream
 * when the queue has no current item, then toggles.
 */
package app.media2;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_CONNECTING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_ERROR;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_FAST_FORWARDING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_NONE;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_REWINDING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_SKIPPING_TO_NEXT;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED;

import app.playback.QueueManager;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.fragment.app.FragmentActivity;

import logging.Logger;

public class MediaControllerHelper {

    public static void togglePlayback(MediaControllerCompat mediaController) {

        final PlaybackStateCompat playbackState = mediaController.getPlaybackState();
        // A missing playback state counts as STATE_NONE, so a controller with no state yet is told
        // to play.
        final int state = playbackState != null ? playbackState.getState() : STATE_NONE;
        final MediaControllerCompat.TransportControls transportControls = mediaController.getTransportControls();

        // Idle, failed and seeking states resume playback, while playing, buffering and connecting
        // states pause; the three skipping states only log an error, and any other value does
        // nothing.
        switch (state) {
            case STATE_PAUSED:
            case STATE_STOPPED:
            case STATE_NONE:
            case STATE_ERROR:
            case STATE_REWINDING:
            case STATE_FAST_FORWARDING:
                transportControls.play();
                break;
            case STATE_PLAYING:
            case STATE_BUFFERING:
            case STATE_CONNECTING:
                transportControls.pause();
                break;
            case STATE_SKIPPING_TO_QUEUE_ITEM:
            case STATE_SKIPPING_TO_PREVIOUS:
            case STATE_SKIPPING_TO_NEXT:
                Logger.logError(new IllegalStateException("MediaControllerHelper: Unexpected playback state: " + state));
                break;
        }
    }

    /**
     * Does nothing if no media controller is attached to the activity.
     */
    public static void resumeLivePlayback(FragmentActivity fragment) {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(fragment);
        if (mediaController != null) {
            // An id of -1 means the queue holds no current item, so the live stream is requested
            // by its media id before the toggle.
            if (QueueManager.instance.getCurrentItemId() == -1L) {
                mediaController.getTransportControls().playFromMediaId("__LIVE__", null);
            }
            // Runs whether or not the live request was just sent, acting on whatever state the
            // controller reports at this point.
            togglePlayback(mediaController);
        }
    }
}
