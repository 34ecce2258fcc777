/*
 * Plays the queue in QueueManager.instance and moves playback between the local ExoPlaybackEngine
 * and CastPlayback as Cast sessions start, resume and end. Results go out as LiveData: playback
 * state, cast status and rating. Media-session commands arrive through MediaSessionCallback, which
 * either forwards them to the current engine in playback or rewrites the queue and calls
 * playCurrentItem. updatePlaybackState reads position, buffer, seekability and the queue item by
 * casting playback to BasePlayback, so every engine used here has to be one. onCreate and onStart
 * both run the two idempotent init methods, and onStart also registers the cast listener.
 * onDestroy cancels posted work, ends any cast session and stops the engine.
 */
package org.tornenex.radio.playback;

import app.playback.ExoPlaybackEngine;
import app.playback.QueueManager;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.MediaSessionCompat.QueueItem;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cast.SessionListenerAdapter;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.media.SettingsUtils;

import app.timeline.MediaTimeline;
import timeline.TimelineCache;

import app.uri.LiveUriProvider;

import logging.Logger;

import app.media2.ShowMediaId;

public class PlaybackManager implements PlaybackCallbacks.Listener, DefaultLifecycleObserver {

    public final MediaSessionCallback mediaSessionCallback = new MediaSessionCallback();
    /**
     * setError writes it with setValue and updatePlaybackState with postValue.
     */
    public final MutableLiveData<PlaybackStateCompat> playbackStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<CastDeviceStatus> castStatusLiveData = new MutableLiveData<>();
    public final MutableLiveData<RatingCompat> ratingLiveData = new MutableLiveData<>();
    /**
     * One bundle reused for every published state; its two keys are overwritten on each update.
     */
    public final Bundle stateExtras = new Bundle();

    public final Application application;
    public SessionManager castSessionManager;
    public CastSessionListener castListener;
    /**
     * Runs work posted by onPlayFromMediaId on the main thread. onDestroy clears everything still
     * queued.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created once per new engine and reused for every state. Its setters persist between builds,
     * which is why updatePlaybackState clears the error message each time.
     */
    public PlaybackStateCompat.Builder stateBuilder;
    /**
     * Null until initPlayback and again after onDestroy. Every command and state update needs it
     * set.
     */
    public PlaybackCallbacks playback;

    public PlaybackManager(Application application, Lifecycle lifecycle) {
        this.application = application;
        lifecycle.addObserver(this);
        // onPlayFromMediaId looks media ids up in this cache.
        TimelineCache.instance.load(LiveUriProvider.uriFor(application,false));
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        initCastSessionManager();
        initPlayback();
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        // These return early once their field is set. For cast, the call retries if Play services
        // were unavailable during onCreate.
        initPlayback();
        initCastSessionManager();
        if (castSessionManager != null) {
            castListener = new CastSessionListener();
            // A disconnected status is posted before listening, so observers start from "no
            // device" until a session event says otherwise.
            castStatusLiveData.postValue(new CastDeviceStatus(false, null));
            castSessionManager.addSessionManagerListener(castListener, CastSession.class);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        handler.removeCallbacksAndMessages(null);

        if (castSessionManager != null) {
            castSessionManager.removeSessionManagerListener(castListener, CastSession.class);
            if (castSessionManager.getCurrentCastSession() != null) {
                // endCurrentSession(true) also stops casting on the receiver, not just the local
                // connection.
                castSessionManager.endCurrentSession(true);
            }
        }

        // The engine is stopped and dropped, so a later initPlayback would build a new one.
        playback.onStop(2);
        playback = null;
    }

    public void playCurrentItem() {
        QueueItem mediaItem = QueueManager.instance.getCurrentItem();
        // An empty queue makes play requests no-ops.
        if (mediaItem == null) {
            return;
        }

        playback.playItem(mediaItem);
    }

    public final void initCastSessionManager() {
        if (castSessionManager != null) {
            return;
        }

        // Cast is used only when Play services report SUCCESS. Any throwable from CastContext
        // leaves the manager null, and the null checks elsewhere then skip cast.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS) {
            try {
                castSessionManager = CastContext.getSharedInstance(application)
                                              .getSessionManager();
            } catch (Throwable t) {
                Logger.logError(t);
                castSessionManager = null;
            }
        } else {
            castSessionManager = null;
        }
    }

    public final void initPlayback() {
        if (playback != null) {
            return;
        }

        playback = new ExoPlaybackEngine(application, this);
        stateBuilder = new PlaybackStateCompat.Builder();
        // Publishes STATE_NONE from the new engine before it is configured, giving observers an
        // initial state.
        updatePlaybackState(PlaybackStateCompat.STATE_NONE);
        playback.setMaxBufferTime(SettingsUtils.getMaxBufferTime(application.getApplicationContext()));

        QueueItem mediaItem = QueueManager.instance.getCurrentItem();
        // Restores the current queue item without playing it: prepare, reload, then publish
        // STATE_NONE.
        if (mediaItem != null) {
            BasePlayback basePlayback = (BasePlayback) playback;
            basePlayback.prepareFromQueueItem(mediaItem);
            basePlayback.reload();
            ((PlaybackManager) basePlayback.callback).updatePlaybackState(PlaybackStateCompat.STATE_NONE);
        }
    }

    public void skipToNext() {
        final QueueItem currentItem = QueueManager.instance.getCurrentItem();
        // An empty queue yields "", which never matches the live id.
        String mediaId = currentItem != null ? currentItem.getDescription().getMediaId() : "";
        boolean reset = false;
        QueueManager qm = QueueManager.instance;

        // For the live item with playbackStart below this fixed threshold, the queue is rebuilt
        // with just that item under a fresh queue id and played again instead of advancing.
        if ("__LIVE__".equals(mediaId)
            && ((BasePlayback) playback).playbackStart < 14340000L
        ) {
            reset = true;
        }

        if (currentItem != null && reset) {
            qm.clear();
            qm.items.add(
                new QueueItem(currentItem.getDescription(),
                    qm.nextId()));
            playCurrentItem();
        } else {
            // Example: with 3 items, index 1 gives 2 < 3, so it advances to 2 and plays. At index
            // 2, 3 < 3 is false, the index stays and STOPPED is published.
            boolean hasNext = qm.currentIndex + 1 < qm.items.size();
            if (hasNext) {
                qm.currentIndex++;
            }

            if (hasNext) {
                playCurrentItem();
            } else {
                // If skipping was not possible, we stop
                updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
            }
        }
    }

    public void setError(int state, String errorMessage) {
        // Here state is the error code. Only play actions are offered so the user can retry, at
        // position 0 with speed 1.
        PlaybackStateCompat.Builder b = stateBuilder
                .setErrorMessage(state, errorMessage)
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE)
                .setState(PlaybackStateCompat.STATE_ERROR, 0, 1);
        // b is the same builder as stateBuilder, so the built state carries buffer position 0.
        b.setBufferedPosition(0);
        // setValue must run on the main thread, unlike the postValue in updatePlaybackState.
        playbackStateLiveData.setValue(stateBuilder.build());
        playback.stop();
    }

    // Update the current media player state.
    public void updatePlaybackState(int state) {
        // Position and buffer come from the engine's playbackStart and playbackEnd fields.
        boolean seekable = ((BasePlayback) playback).isSeekable();
        boolean seekableShow = seekable && ShowMediaId.isShowMediaId(
            ((BasePlayback) playback).mediaId);
        long position = ((BasePlayback) playback).playbackStart;
        long buffered = ((BasePlayback) playback).playbackEnd;
        long actions;

        // Active states offer pause; any other state offers play and stop. PLAY_PAUSE and
        // PLAY_FROM_MEDIA_ID are always added.
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
                actions = PlaybackStateCompat.ACTION_PAUSE;
                break;
            default:
                actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_STOP;
                break;
        }

        actions |= PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;

        if (seekable) {
            actions |= PlaybackStateCompat.ACTION_SEEK_TO;
        }
        // Rewind and fast-forward are offered only for seekable show ids. Example: a seekable
        // non-show item that is playing gets PAUSE, PLAY_PAUSE, PLAY_FROM_MEDIA_ID and SEEK_TO
        // only.
        if (seekableShow) {
            actions |= PlaybackStateCompat.ACTION_REWIND;
            actions |= PlaybackStateCompat.ACTION_FAST_FORWARD;
        }

        stateExtras.putLong("org.tornenex.android.playbackStartTime", ((BasePlayback) playback).baseTime);
        stateExtras.putLong("org.tornenex.android.playbackDuration", ((BasePlayback) playback).duration);
        PlaybackStateCompat.Builder sb = stateBuilder
                .setActions(actions)
                .setErrorMessage(0, null)
                .setState(state, position, 1);
        QueueItem currentMedia = ((BasePlayback) playback).queueItem;
        // -1 means the engine has no queue item.
        sb.setActiveQueueItemId(currentMedia != null ? currentMedia.getQueueId() : -1);
        sb.setBufferedPosition(buffered);
        sb.setExtras(stateExtras);
        // postValue lets engine callbacks call this from any thread. If several posts land before
        // the main thread runs, only the last is delivered.
        playbackStateLiveData.postValue(stateBuilder.build());
    }

    public void switchPlayback(PlaybackCallbacks newPlayback, boolean resumePlaying) {
        // Read before the old engine stops. Playback resumes on the new engine only if the old one
        // was playing and the caller asked for it; otherwise the current item is just prepared and
        // STATE_NONE is published.
        boolean wasPlaying = playback.isPlaying();
        playback.onStop(1);
        // The buffer time is taken from the old engine after its stop, before it is replaced.
        newPlayback.setMaxBufferTime(playback.getMaxBufferTime());
        playback = newPlayback;
        QueueItem mediaItem = QueueManager.instance.getCurrentItem();
        if (mediaItem != null) {
            if (wasPlaying && resumePlaying) {
                playback.playItem(mediaItem);
            } else {
                BasePlayback basePlayback = (BasePlayback) playback;
                basePlayback.prepareFromQueueItem(mediaItem);
                basePlayback.reload();
                ((PlaybackManager) basePlayback.callback).updatePlaybackState(PlaybackStateCompat.STATE_NONE);
            }
        }
    }

    /**
     * Non-static inner class, so each instance belongs to a PlaybackManager. connected false with
     * a null name means no cast session.
     */
    public class CastDeviceStatus {
        public final boolean connected;
        public final String deviceName;

        public CastDeviceStatus(boolean connected, String deviceName) {
            this.connected = connected;
            this.deviceName = deviceName;
        }
    }

    /**
     * Each command goes to whichever engine playback holds at call time, so commands follow an
     * engine switch.
     */
    public class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onSeekTo(long position) {
            playback.onPosition(position);
        }

        @Override
        public void onStop() {
            playback.stop();
        }

        @Override
        public void onFastForward() {
            BasePlayback basePlayback = (BasePlayback) playback;
            long t = basePlayback.playbackStart;
            // The step is 300000 ms for show ids and 30000 ms otherwise.
            t += (ShowMediaId.isShowMediaId(basePlayback.mediaId))
                ? 60 * 5000 // 5 minutes
                : 30000;

            // round down to whole seconds
            t -= t % 1000;

            // Example: a non-show item at 61500 becomes 91500, is rounded to 91000, then is capped
            // at duration.
            playback.onPosition(t >= ((BasePlayback) playback).duration ? ((BasePlayback) playback).duration : t);
        }

        @Override
        public void onRewind() {
            BasePlayback basePlayback = (BasePlayback) playback;

            long t = basePlayback.playbackStart;
            // Example: a non-show item at 20400 becomes -9600. Java's remainder is -600, so
            // rounding gives -9000, and the clamp below makes it 0.
            t -= (ShowMediaId.isShowMediaId(basePlayback.mediaId))
                ? 60 * 5000 // 5 minutes
                : 30000; // 30 seconds

            // round down to whole seconds
            t -= t % 1000;

            playback.onPosition(t > 0 ? t : 0);
        }

        @Override
        public void onSetRating(RatingCompat rating) {
            // Only published; nothing here acts on the rating.
            ratingLiveData.postValue(rating);
        }

        @Override
        public void onPause() {
            playback.pause();
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // Null or empty ids are ignored.
            if (TextUtils.isEmpty(mediaId)) {
                return;
            }

            QueueManager qm = QueueManager.instance;
            QueueItem item = qm.getCurrentItem();
            // A request for the current media id replays it without touching the queue.
            if (item != null && mediaId.equals(item.getDescription().getMediaId())) {
                // new request is for current item, just play it again
                playCurrentItem();
                return;
            }
            // The current engine stops before the lookup, so an unknown id ends playback and then
            // reports the error.
            playback.stop();

            MediaTimeline timeline = TimelineCache.instance.find(mediaId);
            if (timeline == null) {
                setError(PlaybackStateCompat.ERROR_CODE_APP_ERROR, "No media found");
                return;
            }

            // The queue is replaced by one item built from the timeline's metadata with a fresh
            // queue id.
            qm.clear();
            qm.items.add(
                new QueueItem(
                    timeline.metadata.getDescription(),
                    qm.nextId())
            );

            // Deferred to the main looper rather than run inside this callback; onDestroy cancels it
            // if still pending.
            handler.post(PlaybackManager.this::playCurrentItem);
        }

        @Override
        public void onPlay() {
            playCurrentItem();
        }
    }

    /**
     * Started and resumed sessions are handled alike. Playback moves to cast only while the local
     * engine is active, so repeated events do not rebuild it. The device's friendly name is then
     * posted. When the session ends, disconnected status is posted and a cast engine is replaced
     * by a local one without resuming.
     */
    public class CastSessionListener extends SessionListenerAdapter {

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            CastSession castSession = (CastSession) session;

            if (playback instanceof ExoPlaybackEngine) {
                switchPlayback(new CastPlayback(application, PlaybackManager.this, castSession),
                    true);
            }

            castStatusLiveData.postValue(
                new CastDeviceStatus(true, castSession.getCastDevice()
                    .getFriendlyName())
            );
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            CastSession castSession = (CastSession) session;

            if (playback instanceof ExoPlaybackEngine) {
                switchPlayback(new CastPlayback(application, PlaybackManager.this, castSession),
                    true);
            }
            castStatusLiveData.postValue(
                new CastDeviceStatus(true, castSession.getCastDevice()
                    .getFriendlyName())
            );
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            castStatusLiveData.postValue(new CastDeviceStatus(false, null));
            if (playback instanceof CastPlayback) {
                switchPlayback(new ExoPlaybackEngine(application, PlaybackManager.this), false);
            }
        }
    }
}
