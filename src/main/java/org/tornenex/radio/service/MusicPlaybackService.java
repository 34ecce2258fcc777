/*
 * Hosts playback as a media browser service: onCreate builds the playback, metadata, persistence
 * and session managers and ties them together through the playback manager's live data and the
 * lifecycle supplied by the dispatcher. Commands arrive as start intents, from startKeepAlive or
 * the forwarding receiver, and onStartCommand routes them to the shared session callback or to the
 * session's controller. A handler message acts as an idle stop timer: each command, unbind or
 * session deactivation restarts a fifteen second countdown, after which the service stops itself
 * if the session manager is enabled. Binds and rebinds log an app-open analytics event unless the
 * last unbind was under five seconds earlier.
 */
package org.tornenex.radio.service;

import android.content.Context;
import android.content.Intent;
import android.media.Rating;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ServiceLifecycleDispatcher;
import androidx.media.MediaBrowserServiceCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.tornenex.radio.playback.MediaSessionManager;
import org.tornenex.radio.playback.MetadataManager;
import org.tornenex.radio.playback.PersistenceManager;
import org.tornenex.radio.playback.PlaybackManager;
import org.tornenex.radio.receiver.CustomMediaActionReceiver;

import appwidget.WidgetUpdater;
import widget.NoisyAudioReceiver;

public class MusicPlaybackService extends MediaBrowserServiceCompat implements LifecycleOwner, Handler.Callback {
    /**
     * Handler message code for the delayed stop; arg1 carries the start id that was current when
     * the message was queued.
     */
    private static final int MEDIA_STOP_TASK = 100;
    /**
     * Idle time in milliseconds, fifteen seconds, between the last command or unbind and the stop.
     */
    private static final long STOP_TIMEOUT = 15000L;
    /**
     * Request type read from REQUEST_TYPE_EXTRA; it shares the value 100 with MEDIA_STOP_TASK, but
     * the two are compared in separate switches and never meet.
     */
    private static final int ACTION_SET_RATING = 100;

    /**
     * Intent actions routed by onStartCommand; all but the media button action are private to this
     * app.
     */
    private static final String UPDATE_SETTINGS_ACTION = "org.tornenex.android.updateSettingsAction";
    private static final String PAUSE_PLAYBACK_ACTION = "org.tornenex.android.pausePlaybackAction";
    private static final String START_FOREGROUND_SERVICE_ACTION = "org.tornenex.android.startForegroundServiceAction";
    private static final String PLAY_MEDIA_ACTION = "org.tornenex.android.playMediaAction";
    private static final String START_SERVICE_ACTION = "org.tornenex.android.startServiceAction";
    private static final String CUSTOM_MEDIA_ACTION = "org.tornenex.android.customMediaAction";
    private static final String MEDIA_BUTTON_ACTION = "android.intent.action.MEDIA_BUTTON";

    /**
     * Extras read by those actions; a missing buffer time reads as zero.
     */
    private static final String EXTRA_MAX_BUFFER_TIME = "EXTRA_MAX_BUFFER_TIME";
    private static final String MEDIA_ID_EXTRA = "org.tornenex.android.mediaId";
    private static final String REQUEST_TYPE_EXTRA = "org.tornenex.android.requestTypeExtra";
    private static final String RATING_EXTRA = "org.tornenex.android.ratingExtra";
    private static final String KEY_EVENT_EXTRA = "android.intent.extra.KEY_EVENT";

    /**
     * Registered in onCreate and unregistered in onDestroy, with its registered flag guarding both
     * against doubling.
     */
    public NoisyAudioReceiver noisyReceiver;
    /**
     * Id of the latest onStartCommand, handed to stopSelf so a stop queued before a newer start is
     * ignored by the system.
     */
    public int startId;
    public PlaybackManager playbackManager;
    public MediaSessionManager mediaSessionManager;
    public Handler handler;
    /**
     * Stays zero until the first unbind, so the first bind always passes the five second check and
     * logs an app open.
     */
    public long lastUnbindTime = 0;
    /**
     * Drives the lifecycle that the managers are built on; each service callback must notify it
     * before calling super so observers see events in order.
     */
    public final ServiceLifecycleDispatcher lifecycleDispatcher = new ServiceLifecycleDispatcher(this);

    /**
     * Starts the service as a started service with the keep-alive action; that start rearms the
     * stop timer with a new start id, so each handled command pushes the stop fifteen seconds
     * later.
     */
    public static void startKeepAlive(final Context context) {
        final Intent intent = new Intent(context, MusicPlaybackService.class);
        intent.setAction(START_SERVICE_ACTION);
        context.startService(intent);
    }

    /**
     * Nothing is browsable: every parent gets an empty list, and playback is requested by media id
     * instead.
     */
    @Override
    public void onLoadChildren(final String parentId,
                  final Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<>(0));
    }

    /**
     * Any client may connect; the root has no children, media is played by id.
     */
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot("__ROOT__", null);
    }

    /**
     * The session went inactive: arm the stop timer, so an idle service stops itself.
     */
    public void onSessionDeactivated() {
        scheduleStopTimer();
    }

    /**
     * Removes any queued stop before queuing a new one, so at most one stop is pending and the
     * countdown restarts; after onDestroy the handler is null and this does nothing.
     */
    public void scheduleStopTimer() {
        if (this.handler != null) {
            this.handler.removeMessages(MEDIA_STOP_TASK);
            this.handler.sendMessageDelayed(this.handler.obtainMessage(MEDIA_STOP_TASK, this.startId, 0), STOP_TIMEOUT);
        }
    }

    // =============================================================================================
    // LifecycleOwner
    // =============================================================================================
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleDispatcher.getLifecycle();
    }

    // =============================================================================================
    // Handler.Callback
    // =============================================================================================

    @Override
    public boolean handleMessage(final Message msg) {
        // Returns true only for the stop message, marking it handled; other codes fall through as
        // unhandled.
        switch (msg.what) {
            case MEDIA_STOP_TASK: {
                if (mediaSessionManager.enabled) {
                    // Stops only for the start id captured when scheduled; for example, a stop
                    // queued with id 3 does nothing if a start with id 4 arrived since.
                    stopSelf(msg.arg1);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The dispatcher must hear of the bind before super binds, keeping lifecycle events ahead
        // of the framework call.
        lifecycleDispatcher.onServicePreSuperOnBind();
        // Only count an app open when the last unbind was more than five seconds ago
        if (System.currentTimeMillis() > lastUnbindTime + 5000L) {
            // For example, an unbind at time t followed by a bind at t plus 3000 ms is not logged,
            // while one at t plus 6000 ms is.
            FirebaseAnalytics.getInstance(this).logEvent("app_open", null);
        }
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        lifecycleDispatcher.onServicePreSuperOnCreate();

        // super.onCreate runs after the dispatcher so lifecycle observers registered below start
        // from the created state.
        super.onCreate();

        // Built with this service as callback on the thread running onCreate, the main thread for
        // a service, so stop messages are handled there.
        handler = new Handler(this);

        // Cancel a pending removal of the paused notification: this service now shows its own
        WorkManager.getInstance(this).cancelUniqueWork("PlayListWork");

        // Create the managers
        playbackManager = new PlaybackManager(getApplication(), lifecycleDispatcher.getLifecycle());

        // Metadata is derived from the playback state and rating live data exposed by the playback
        // manager.
        final MetadataManager metadataManager = new MetadataManager(
                getApplication(),
                lifecycleDispatcher.getLifecycle(),
                playbackManager.playbackStateLiveData,
                playbackManager.ratingLiveData);

        new PersistenceManager(
                lifecycleDispatcher.getLifecycle(),
                playbackManager.playbackStateLiveData);

        // The session manager observes playback state, metadata and cast status, so the session
        // reflects the playback manager without direct calls.
        mediaSessionManager = new MediaSessionManager(this,
                playbackManager.playbackStateLiveData,
                metadataManager.getMetadata(),
                playbackManager.castStatusLiveData);

        // The same callback is stored on the session manager and set on the session, so controller
        // commands and the start intents below reach one playback path.
        final PlaybackManager.MediaSessionCallback mediaSessionCallback = playbackManager.mediaSessionCallback;
        mediaSessionManager.sessionCallback = mediaSessionCallback;
        final MediaSessionCompat mediaSession = mediaSessionManager.mediaSession;
        if (mediaSession != null) {
            mediaSession.setCallback(mediaSessionCallback, null);
        }

        noisyReceiver = new NoisyAudioReceiver();
        // Registration is guarded by the receiver's flag so it is never registered twice.
        if (!noisyReceiver.registered) {
            registerReceiver(noisyReceiver, noisyReceiver.intentFilter);
            noisyReceiver.registered = true;
        }
        WidgetUpdater.update(this);

        // Like the persistence manager, this instance is not kept in a field; it is only handed
        // the lifecycle.
        new PlayListManager(lifecycleDispatcher.getLifecycle());
    }

    @Override
    public void onDestroy() {
        // The dispatcher hears of the destroy first, so lifecycle observers react before the
        // fields below are cleared.
        lifecycleDispatcher.onServicePreSuperOnDestroy();

        // Unregistering only when flagged avoids the exception Android throws for a receiver that
        // is not registered.
        if (noisyReceiver.registered) {
            unregisterReceiver(noisyReceiver);
            noisyReceiver.registered = false;
        }

        noisyReceiver = null;
        mediaSessionManager = null;
        playbackManager = null;

        // Drops any queued stop so stopSelf cannot run against a destroyed service.
        handler.removeCallbacksAndMessages(null);
        handler = null;

        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The unbind time feeds the five second app-open check, and the stop timer starts since no
        // client is bound.
        lastUnbindTime = System.currentTimeMillis();
        scheduleStopTimer();
        super.onUnbind(intent);
        // Returning true makes onRebind get called when clients bind again
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        // Same five second rule as onBind, so a quick unbind and rebind is not counted as a new
        // open.
        if (System.currentTimeMillis() > lastUnbindTime + 5000L) {
            FirebaseAnalytics.getInstance(this).logEvent("app_open", null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lifecycleDispatcher.onServicePreSuperOnStart();
        // Saved before handling so the stop queued at the end of this method carries this start
        // id.
        this.startId = startId;
        // Handle specific actions and trigger different API callbacks
        if (null != intent && null != intent.getAction()) {
            switch (intent.getAction()) {
                // Both start actions cancel a queued stop at once; the call at the end of the
                // method then queues a fresh one.
                case START_FOREGROUND_SERVICE_ACTION: {
                    mediaSessionManager.startForegroundPlayback();
                    handler.removeMessages(MEDIA_STOP_TASK);
                    break;
                }
                case START_SERVICE_ACTION: {
                    handler.removeMessages(MEDIA_STOP_TASK);
                    break;
                }
                // Goes foreground before playing; a null or empty media id only brings the service
                // to the foreground and sends the keep-alive start.
                case PLAY_MEDIA_ACTION: {
                    mediaSessionManager.startForegroundPlayback();
                    final String mediaId = intent.getStringExtra(MEDIA_ID_EXTRA);
                    if (!TextUtils.isEmpty(mediaId)) {
                        final PlaybackManager.MediaSessionCallback mediaSessionCallback =
                                this.playbackManager.mediaSessionCallback;
                        mediaSessionCallback.onPlayFromMediaId(mediaId, null);
                    }
                    startKeepAlive(this);
                    break;
                }
                case PAUSE_PLAYBACK_ACTION: {
                    mediaSessionManager.startForegroundPlayback();
                    this.playbackManager.mediaSessionCallback.onPause();
                    startKeepAlive(this);
                    break;
                }

                // Passes the buffer limit straight to the playback; a missing extra yields zero.
                case UPDATE_SETTINGS_ACTION: {
                    final long maxBufferTimeMs = intent.getLongExtra(EXTRA_MAX_BUFFER_TIME, 0);
                    this.playbackManager.playback.setMaxBufferTime(maxBufferTimeMs);
                    break;
                }
                // The key event is dispatched through the session's controller, so the session
                // callback handles it like any media button; with no session or no key extra
                // nothing is dispatched and no keep-alive start is sent.
                case MEDIA_BUTTON_ACTION: {
                    final MediaSessionCompat mediaSession = this.mediaSessionManager.mediaSession;
                    KeyEvent keyEvent = null;
                    if (mediaSession != null
                            && MEDIA_BUTTON_ACTION.equals(intent.getAction())
                            && intent.hasExtra(KEY_EVENT_EXTRA)) {
                        keyEvent = intent.getParcelableExtra(KEY_EVENT_EXTRA);
                        mediaSession.getController().dispatchMediaButtonEvent(keyEvent);
                    }
                    if (keyEvent != null) {
                        // KEYCODE_CLEAR also calls into the cast session manager, but only when it
                        // exists and getCurrentCastSession() returns non-null.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_CLEAR) {
                            // Both checks are needed because the cast session manager may be
                            // absent and may have no current session to end.
                            if (playbackManager.castSessionManager != null) {
                                if (playbackManager.castSessionManager.getCurrentCastSession() != null) {
                                    playbackManager.castSessionManager.endCurrentSession(true);
                                }
                            }
                        } else {
                            keyEvent.getKeyCode();
                        }
                        // Sends the keep-alive start only after a key event was actually read.
                        startKeepAlive(this);
                    }
                    break;
                }
                case CUSTOM_MEDIA_ACTION: {
                    final MediaSessionCompat mediaSession = this.mediaSessionManager.mediaSession;
                    // Without a session or a request type extra, nothing is dispatched, but the
                    // keep-alive start below is still sent.
                    if (mediaSession != null
                            && CUSTOM_MEDIA_ACTION.equals(intent.getAction())
                            && intent.hasExtra(REQUEST_TYPE_EXTRA)) {
                        final int requestType =
                                intent.getIntExtra(
                                        REQUEST_TYPE_EXTRA, CustomMediaActionReceiver.DEFAULT_VALUE);
                        // Only ACTION_SET_RATING is handled, by passing the rating to the
                        // controller's transport controls; any other value, including the zero
                        // fallback, is logged as an error.
                        switch (requestType) {
                            case ACTION_SET_RATING:
                                final RatingCompat rating = intent.getParcelableExtra(RATING_EXTRA);
                                mediaSession.getController().getTransportControls()
                                        .setRating(rating);
                                break;
                            default:
                                Timber.e(new IllegalStateException("Unexpected request type: " + requestType));
                        }
                    }
                    startKeepAlive(this);
                    break;
                }

            }
        }
        // Every command, including a null intent or an unknown action, ends by restarting the
        // fifteen second countdown with the current start id.
        scheduleStopTimer();
        // START_STICKY lets the system recreate the service after it is killed, calling this
        // method with a null intent, which skips the switch and only arms the stop timer.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        // When the app's task is removed, the notification is cleared, foreground state is dropped
        // and the service stops at once, without waiting for the timer.
        super.onTaskRemoved(intent);

        MediaSessionManager.clearNotification(NotificationManagerCompat.from(this));
        stopForeground(true);
        stopSelf();
    }

}
