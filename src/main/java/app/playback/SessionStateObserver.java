/*
 * Applies LiveData updates from playback to a MediaSessionManager, with mode picking the value
 * type: 0 for playback states, 1 for metadata, any other for cast device status. Playback states
 * drive the session state, notification and foreground service; metadata updates the session and
 * notification; cast status attaches or detaches the session from the media router and records the
 * device name in the session extras.
 */
package app.playback;

import android.app.Service;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import org.tornenex.radio.playback.MediaSessionManager;
import org.tornenex.radio.playback.PlaybackManager;
import org.tornenex.radio.service.MusicPlaybackService;

public final class SessionStateObserver implements Observer {

@Override
public final void onChanged(Object object) {
    switch (mode) {
        case 0:
            PlaybackStateCompat state = (PlaybackStateCompat) object;
            MediaSessionManager manager = this.manager;

            // The session always gets the new state. The notification and foreground handling
            // below run only when state.getState() differs from pendingState, so repeats of a value
            // are cheap.
            manager.mediaSession.setPlaybackState(state);
            // Example: two STATE_PLAYING updates in a row refresh the notification only once,
            // because the second finds pendingState already equal.
            boolean update = (manager.pendingState != state.getState());

            // Stored before the branches below, which switch on pendingState and not on state.
            manager.pendingState = state.getState();
            if (update) {
                manager.updateNotification();
            }
            if (update) {
                // States not listed, such as STATE_SKIPPING_TO_NEXT, only refresh the
                // notification.
                switch (manager.pendingState) {
                    case PlaybackStateCompat.STATE_ERROR:
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_NONE:
                        // Error, stopped and none leave the foreground and set enabled.
                        manager.stopForeground(Service.STOP_FOREGROUND_REMOVE);
                        manager.enabled = true;
                        break;
                    case PlaybackStateCompat.STATE_BUFFERING:
                    case PlaybackStateCompat.STATE_PLAYING:
                    case PlaybackStateCompat.STATE_CONNECTING:
                        // Buffering, playing and connecting activate the session if it is
                        // inactive. They send the start-foreground action only when not already in
                        // the foreground, and reset lastPauseTime to 0.
                        if (!manager.mediaSession.isActive()) {
                            manager.mediaSession.setActive(true);
                        }
                        // startedForeground is not set here; this only sends the start-foreground
                        // action to the service.
                        if (!manager.startedForeground) {
                            MusicPlaybackService service = manager.service;
                            Intent intent = new Intent(service, MusicPlaybackService.class);
                            intent.setAction("org.tornenex.android.startForegroundServiceAction");
                            ContextCompat.startForegroundService(service, intent);
                            manager.lastPauseTime = 0L;
                        }
                        manager.enabled = false;
                        break;
                    case PlaybackStateCompat.STATE_PAUSED:
                        // Paused records the pause time only while in the foreground.
                        if (manager.startedForeground) {
                            manager.startedForeground = true;
                            manager.lastPauseTime = System.currentTimeMillis();
                        }
                        manager.enabled = false;
                        break;
                }
            }
            break;

        case 1:
            MediaMetadataCompat metadata = (MediaMetadataCompat) object;
            MediaSessionManager manager1 = this.manager;
            MediaSessionCompat session = manager1.mediaSession;
            // With no session, metadata is dropped and the notification is left alone.
            if (session != null) {
                session.setMetadata(metadata);
                manager1.updateNotification();
            }
            break;
        default:
            PlaybackManager.CastDeviceStatus status = (PlaybackManager.CastDeviceStatus) object;
            MediaSessionManager manager2 = this.manager;
            // A null status counts as disconnected, which removes the cast name from the extras.
            if (status == null || !status.connected) {
                manager2.mediaRouter.setMediaSessionCompat(null);
                manager2.extras.remove("org.tornenex.android.CAST_NAME");
            } else {
                manager2.mediaRouter.setMediaSessionCompat(manager2.mediaSession);
                manager2.extras.putString("org.tornenex.android.CAST_NAME", status.deviceName);
            }
            // The extras are pushed whole after either branch, so a removed cast name also
            // disappears from the session.
            manager2.mediaSession.setExtras(manager2.extras);
            manager2.updateNotification();
            break;
    }
}

public SessionStateObserver(MediaSessionManager manager, int mode) {
    this.mode = mode;
    this.manager = manager;
}

public final int mode;
public final MediaSessionManager manager;
}
