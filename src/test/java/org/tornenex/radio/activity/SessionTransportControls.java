package org.tornenex.radio.activity;

import android.media.session.MediaController;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for the system's media session plumbing, which Robolectric lacks: what a screen's media
 * controller asks reaches the playback service's session callback.
 */
@Implements(MediaController.TransportControls.class)
public class SessionTransportControls {
    static MediaSessionCompat.Callback session;
    static int playFromMediaIdCalls;

    @Implementation
    protected void playFromMediaId(String mediaId, Bundle extras) {
        playFromMediaIdCalls++;
        session.onPlayFromMediaId(mediaId, extras);
    }

    @Implementation
    protected void play() {
        session.onPlay();
    }

    @Implementation
    protected void pause() {
        session.onPause();
    }
}
