/*
 * Keeps the media session and playback notification of MusicPlaybackService in step with the
 * service lifecycle. The constructor subscribes to the playback state, metadata and cast status
 * LiveData and adds this object to the service lifecycle. onCreate then builds the session, its
 * media-button and session-activity intents, an empty extras Bundle and the media router, and on
 * API 26+ it registers the notification channel. onDestroy leaves the foreground state and
 * releases the session. The static notificationShown and lastPauseTime say whether notification
 * 100 is posted and when playback was last paused while it was. startForegroundPlayback sets them,
 * clearNotification resets them, and onDestroy reads them to choose whether the notification stays
 * after the service ends.
 */
package org.tornenex.radio.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import org.tornenex.android.R;
import org.tornenex.radio.activity.MainActivity;
import org.tornenex.radio.service.MusicPlaybackService;
import org.tornenex.radio.service.RemoveNotificationWorker;

import app.media2.PlaybackNotification;
import app.playback.SessionStateObserver;

public class MediaSessionManager implements DefaultLifecycleObserver {

    /**
     * Static, so it outlives this manager and can be reset by the static clearNotification without
     * an instance.
     */
    public static boolean notificationShown;
    /**
     * Wall-clock milliseconds of the last pause seen while the notification was shown. A value of
     * 0 means no such pause, and it goes back to 0 whenever foreground playback starts or the
     * notification is cleared.
     */
    public static long lastPauseTime;

    public final Context context;
    public final MusicPlaybackService service;
    public final NotificationManagerCompat notificationHelper;

    /**
     * mediaRouter and mediaSession are null before onCreate and are set back to null in onDestroy.
     * extras is null until onCreate.
     */
    public MediaRouter mediaRouter;
    public MediaSessionCompat mediaSession;
    /**
     * Attached to the session in onCreate only if it is already set at that point. Assigning it
     * later does not install it.
     */
    public MediaSessionCompat.Callback sessionCallback;
    /**
     * True from startForegroundPlayback until the next stopForeground call.
     */
    public boolean startedForeground;
    public Bundle extras;
    /**
     * Last PlaybackStateCompat state seen by the inline observer. It starts at 0, which is
     * STATE_NONE.
     */
    public int pendingState = 0;
    public boolean enabled = true;

    public MediaSessionManager(
        MusicPlaybackService service,
        // playback state
        LiveData<PlaybackStateCompat> playbackStateLiveData,
        // media metadata
        LiveData<MediaMetadataCompat> mediaMetadataLiveData,
        // cast state
        LiveData<PlaybackManager.CastDeviceStatus> castStatusLiveData
    ) {
        // The service serves as both the Context and the LifecycleOwner for the observers.
        // LiveData therefore delivers only while the service is at least STARTED and drops the
        // observers when it is destroyed.
        this.context = this.service = service;

        this.notificationHelper = NotificationManagerCompat.from(service);

        // One observer class serves the three sources: state (0), metadata (1) and cast status (2).
        playbackStateLiveData.observe(service, new SessionStateObserver(this, 0));
        mediaMetadataLiveData.observe(service, new SessionStateObserver(this, 1));
        castStatusLiveData.observe(service, new SessionStateObserver(this, 2));

        // Makes onCreate and onDestroy below follow the service's lifecycle. If the lifecycle is
        // already past CREATED, onCreate is delivered at once.
        service.lifecycleDispatcher.getLifecycle().addObserver(this);
    }

    /**
     * The same three observers written inline; SessionStateObserver, the fuller logic, is the one
     * registered above, so this stays unregistered.
     */
    void observeInline(
        LiveData<PlaybackStateCompat> playbackStateLiveData,
        LiveData<MediaMetadataCompat> mediaMetadataLiveData,
        LiveData<PlaybackManager.CastDeviceStatus> castStatusLiveData
    ) {
        playbackStateLiveData.observe(
                service,
                state -> {
                    // A pause is recorded only while the notification is up, because onDestroy
                    // uses this time to schedule that notification's removal.
                    if (state.getState() == PlaybackStateCompat.STATE_PAUSED && notificationShown) {
                        lastPauseTime = System.currentTimeMillis();
                    }

                    if (pendingState != state.getState()) {
                        pendingState = state.getState();
                    }

                    // The session stays active for every state except STOPPED; it starts
                    // inactive, so the first other state activates it.
                    final boolean enableSession = pendingState != PlaybackStateCompat.STATE_STOPPED;

                    // Only a change in active state touches the session and notification. For
                    // example, PLAYING followed by BUFFERING leaves the session active and does
                    // nothing, while STOPPED deactivates it and reposts the notification.
                    if (enableSession != mediaSession.isActive()) {
                        enabled = enableSession;
                        // Requires mediaSession to exist, which holds only between onCreate and
                        // onDestroy.
                        mediaSession.setActive(enabled);
                        updateNotification();
                    }
                });

        mediaMetadataLiveData.observe(
                service,
                metadata -> {
                    // Null metadata is replaced on the session by an empty metadata object. The
                    // notification is rebuilt only in the non-null branch.
                    if (metadata == null ) {
                        mediaSession.setMetadata(
                            new MediaMetadataCompat.Builder().build());
                    } else {
                        mediaSession.setMetadata(metadata);
                        updateNotification();
                    }
                });
        castStatusLiveData.observe(
                service,
                deviceStatus -> {
                    if(deviceStatus.connected) {
                        // Label used when a connected device reports no name.
                        String castName = deviceStatus.deviceName == null
                            ? "Remote device"
                            : deviceStatus.deviceName;
                        // Writes into the Bundle created in onCreate, so cast updates before
                        // onCreate runs have nowhere to go.
                        extras.putString(
                            "android.media.extra.MEDIA_TRANSFER_TARGET_DEVICE_NAME", castName);
                        extras.putBoolean(
                            "android.media.extra.MEDIA_TRANSFER_AVAILABLE_TO_CAST",
                            true);
                    } else {
                        extras.remove("android.media.extra.MEDIA_TRANSFER_TARGET_DEVICE_NAME");
                        extras.putBoolean(
                            "android.media.extra.MEDIA_TRANSFER_AVAILABLE_TO_CAST",
                            false
                        );
                    }
                    // The whole bundle is set on the session again after each cast change, then
                    // the notification is rebuilt to match.
                    mediaSession.setExtras(extras);
                    updateNotification();
                }
        );
    }

    /**
     * Cancels the same id 100 that startForegroundPlayback and updateNotification post under. It
     * also resets both statics, so later updates stop reposting and onDestroy will not schedule a
     * delayed removal.
     */
    public static void clearNotification(NotificationManagerCompat notificationHelper) {
        notificationHelper.cancel(100);
        notificationShown = false;
        lastPauseTime = 0;
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        // Start a new MediaSession
        Context context = this.service;

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Restricting the broadcast to this package keeps media-button events inside the app.
        mediaButtonIntent.setPackage(context.getPackageName());
        // FLAG_IMMUTABLE exists from API 23. Earlier versions pass no flags.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? PendingIntent.FLAG_IMMUTABLE
            : 0;
        PendingIntent mbrIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent,
                pendingFlags);

        mediaSession = new MediaSessionCompat(context.getApplicationContext(), "MediaSessionManager", null,
                mbrIntent);

        // The intent that tapping the session opens, built with a null second argument.
        Intent openUI = MainActivity.Companion.createIntent(context, null);

        pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            : PendingIntent.FLAG_UPDATE_CURRENT;

        // The PendingIntent opens MainActivity on top of its declared parent stack, using request
        // code 1001. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
        // PendingIntent instead of making a new one.
        TaskStackBuilder tsb = TaskStackBuilder.create(context);
        tsb.addParentStack(MainActivity.class);
        tsb.addNextIntent(openUI);
        PendingIntent pi = tsb.getPendingIntent(1001, pendingFlags);
        mediaSession.setSessionActivity(pi);

        mediaSession.setMediaButtonReceiver(mbrIntent);

        if (sessionCallback != null) {
            mediaSession.setCallback(sessionCallback, null);
        }

        // Starts empty; the cast status observer later fills it in with the transfer keys.
        extras = new Bundle();
        mediaSession.setExtras(extras);
        // Hands the session token to the service, which needs the session created here.
        service.setSessionToken(mediaSession.getSessionToken());

        mediaRouter = MediaRouter.getInstance(context);

        // Create the playback channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.playbackChannelName);
            final NotificationChannel mChannel = new NotificationChannel(
                    "org.tornenex.android.playbackChannel", name, NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(context.getString(R.string.playbackChannelDescription));
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setShowBadge(false);
            NotificationManager mgr = context.getSystemService(NotificationManager.class);
            if (mgr != null) {
                mgr.createNotificationChannel(mChannel);
            }
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        int flags;
        // Example: playback paused while the notification was shown leaves lastPauseTime above 0.
        // The notification is then detached and left visible, and RemoveNotificationWorker is
        // scheduled from that pause time. In every other case it is removed together with the
        // foreground state.
        if (notificationShown
            && lastPauseTime > 0
        ) {
            RemoveNotificationWorker.scheduleRemoval(context,lastPauseTime);
            flags = Service.STOP_FOREGROUND_DETACH;
        } else {
            flags = Service.STOP_FOREGROUND_REMOVE;
        }

        stopForeground(flags);

        // The router is unhooked from the session before the session is released.
        mediaRouter.setMediaSessionCompat(null);
        mediaRouter = null;

        // The callback is cleared before release so no further commands reach it.
        mediaSession.setCallback(null, null);
        mediaSession.release();
        mediaSession = null;

    }

    public final void stopForeground(int flags) {
        // The service is only asked to leave the foreground if it entered it or the notification
        // is shown. Session deactivation below runs either way, so mediaSession must still exist,
        // as it does when onDestroy calls this.
        if (startedForeground || notificationShown) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                service.stopForeground(flags);
            } else {
                // Before API 24 only the boolean overload exists, so the flags collapse to "remove
                // or not". DETACH maps to false, which keeps the notification.
                service.stopForeground((flags & Service.STOP_FOREGROUND_REMOVE) != 0);
            }
            // Only a removal resets the statics. After DETACH, notificationShown stays true.
            if ((flags & Service.STOP_FOREGROUND_REMOVE) != 0) {
                clearNotification(notificationHelper);
            }
            startedForeground = false;
        }

        mediaSession.setActive(false);
        service.onSessionDeactivated();
    }

    public void startForegroundPlayback() {
        // Built from the current session, so mediaSession must already exist. Entering the
        // foreground clears any recorded pause time.
        Notification notification = PlaybackNotification.buildNotification(context, mediaSession);
        service.startForeground(100, notification);
        lastPauseTime = 0;
        startedForeground = true;
        notificationShown = true;
    }

    public final void updateNotification() {
        // Before the first startForegroundPlayback, or after clearNotification, updates are
        // dropped instead of posting a new notification.
        if (notificationShown) {
            notificationHelper.notify(
                    100,
                    PlaybackNotification.buildNotification(context, mediaSession));
        }
    }

}
