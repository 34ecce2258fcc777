/*
 * Plays queue items through an ExoPlayer whose progressive media source reads through a shared
 * on-disk cache, with OkHttp as the upstream, and reports session state, progress and analytics to
 * the PlaybackManager callback. playItem obtains audio focus and then calls playInternal, which
 * builds or reuses the player, takes the wake and Wi-Fi locks and registers the noisy receiver;
 * releasePlayer undoes all of these. A Handler on the main looper runs three messages: a progress
 * tick that polls the position and feeds updatePlaybackState, a heartbeat queued on pause that
 * stops the player, and a disconnect that stops the engine after a timeout. The isPreparing flag
 * is shared by these paths: it tells stopPlayer to keep the player for a following playInternal,
 * and it tells updatePlaybackState to report paused instead of stopped.
 */
package app.playback

import android.app.Application
import android.media.AudioManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.media.AudioManagerCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.google.firebase.analytics.FirebaseAnalytics
import app.audio.AudioFocusHelper
import logging.Logger
import app.media.AnalyticsEvents
import app.media.PlaybackFlags
import app.media2.ShowMediaId
import app.network.HttpClients
import receiver.BecomingNoisyReceiver
import app.uri.LiveUriProvider
import org.tornenex.android.R
import org.tornenex.radio.KexpApplication
import org.tornenex.radio.playback.BasePlayback
import org.tornenex.radio.playback.PlaybackCallbacks
import org.tornenex.radio.playback.PlaybackManager
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import kotlin.math.max

class ExoPlaybackEngine(
    application: Application,
    callbacks: PlaybackCallbacks.Listener
) : BasePlayback(application, callbacks) {

    /**
     * Set to true on the first READY state while playing, and cleared by every stop path. While it
     * is false, stop analytics are not logged and playInternal logs a start event.
     */
    var isPlaybackStarted: Boolean = false
    /**
     * Raw player position taken when playback first reaches READY while playing. It is the
     * baseline that resetPlaybackState subtracts from the offset-adjusted position.
     */
    var listenStartPosition = 0L
    /**
     * Last raw position seen by the progress tick or by stopPlayer. A tick reading below it, or
     * reading 0, counts as a restart of the stream position.
     */
    var lastPosition = 0L
    /**
     * Added to raw positions and durations before they are reported. For live media it grows by
     * lastPosition at each position restart, so reported progress keeps rising across reconnects.
     */
    var positionOffset = 0L
    /**
     * Zero means unset. pausePlayback uses it to choose the heartbeat delay.
     */
    private var maxBufferTime: Long = 0L

    @JvmField var player: SimpleExoPlayer? = null
    /**
     * While this is true, playItem skips the focus request. releasePlayer clears it unless
     * pausedByFocus is set.
     */
    @JvmField var audioFocusGranted = false
    /**
     * While this is true, releasePlayer keeps audio focus and the noisy receiver, and the
     * heartbeat does not schedule a disconnect.
     */
    @JvmField var pausedByFocus = false
    /**
     * When true, stopPlayer keeps the player instead of releasing it, and IDLE or unknown states
     * are reported as PAUSED with a 30 s tick.
     */
    private var isPreparing: Boolean = false
    /**
     * Set by an internal position discontinuity. The next backwards position seen by the progress
     * tick turns it into restartPending.
     */
    private var discontinuityPending: Boolean = false
    private var restartPending: Boolean = false
    /**
     * Incremented when a pending restart reaches READY while playing. releasePlayer reports it to
     * analytics and then zeroes it.
     */
    private var restartCount: Int = 0
    private var audioFocusHelper: AudioFocusHelper? = null

    @JvmField val becomingNoisyReceiver = BecomingNoisyReceiver()
    @JvmField var handler: Handler? = null
    private val focusChangeListener = AudioFocusHandler(this)
    private val playerListener = PlayerListener()
    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null
    /**
     * Built once in init. If it is null, playInternal creates no player.
     */
    private var mediaSourceFactory: ProgressiveMediaSource.Factory? = null

    companion object {
        private const val LIVE_MEDIA_ID = "__LIVE__"

        /**
         * The message obj carries the delay the heartbeat was sent with, so the handler can
         * subtract it from AUTO_TIMEOUT.
         */
        const val MESSAGE_HEARTBEAT = 100
        private const val MESSAGE_DISCONNECT = 200
        private const val MESSAGE_PROGRESS_TICK = 300

        // 20 minutes
        private const val AUTO_TIMEOUT = 1200000L

        /**
         * These codes are compared with the result of prepareSeek. Any other value makes
         * onPosition throw.
         */
        private const val SEEK_SKIP = 0
        private const val SEEK_IN_STREAM = 1
        private const val SEEK_NEW_STREAM = 2

        /**
         * Held in the companion object, so one cache instance serves every engine and is created
         * on first use.
         */
        private val cacheSupplier: Lazy<SimpleCache> = lazy {
            val application = KexpApplication.ApplicationHolder.application

            // The evictor discards the least recently used entries once the byte limit is passed.
            SimpleCache(
                File(application.cacheDir, "musicData"),
                LeastRecentlyUsedCacheEvictor(20971520L),
                StandaloneDatabaseProvider(application)
            )
        }
    }

    init {
        // MessageHandler holds the engine weakly, so messages still queued do not keep it alive.
        val mainHandler = Handler(Looper.getMainLooper(), MessageHandler(this))
        handler = mainHandler

        val userAgent = Util.getUserAgent(application, application.getString(R.string.app_name))

        val bandwidthMeter = DefaultBandwidthMeter.Builder(application).build()
        bandwidthMeter.addEventListener(
            mainHandler,
            BandwidthMeter.EventListener { _, _, _ -> }
        )

        // Network reads use the shared OkHttp client and report their transfers to the bandwidth
        // meter.
        val dataSourceFactory = OkHttpDataSource.Factory(HttpClients.okHttpClient)
            .setUserAgent(userAgent)
            .setTransferListener(bandwidthMeter)

        // Ranges already cached are served from disk, and upstream reads fill the cache.
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cacheSupplier.value)
            .setUpstreamDataSourceFactory(dataSourceFactory)

        mediaSourceFactory = ProgressiveMediaSource.Factory(
            cacheDataSourceFactory, DefaultExtractorsFactory()
        )

        // Either lock stays null if its system service is unavailable. Both are acquired in
        // playInternal and released in releasePlayer.
        wakeLock = ContextCompat.getSystemService(application, PowerManager::class.java)
            ?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "player:LocalWakeLock")

        wifiLock = ContextCompat.getSystemService(application, WifiManager::class.java)
            ?.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "player:LocalWifiLock")
    }

    /**
     * Flushes a final progress update if the position moved forward, stops the player and rewinds
     * it, then logs and clears the listen span. The player is released only when isPreparing is
     * false, so a following playInternal can reuse it. After a release the player is null, so
     * isIdle holds and IDLE is reported.
     */
    private fun stopPlayer() {
        val player = this.player ?: return
        if (!isIdle) {
            val currentPosition = player.currentPosition
            if (currentPosition > lastPosition) {
                lastPosition = currentPosition
                updateProgress(
                    currentPosition + positionOffset,
                    player.duration + positionOffset
                )
            }

            player.stop()
            // C.TIME_UNSET moves the item back to its default position, so the next prepare starts
            // there.
            player.seekTo(player.currentMediaItemIndex, C.TIME_UNSET)
        }

        resetPlaybackState()
        isPlaybackStarted = false

        if (!isPreparing) {
            releasePlayer()
        }

        if (isIdle) {
            updatePlaybackState(false, Player.STATE_IDLE)
        }
    }

    /**
     * An idle engine has nothing to pause, so focus is released and the player torn down.
     * Otherwise pausePlayback keeps the player and lets the heartbeat stop it later.
     */
    override fun pause() {
        pausedByFocus = false
        if (isIdle) {
            if (AudioFocusHelper.current != null) {
                AudioFocusHelper.releaseCurrent()
            }
            stopPlayer()
        } else {
            pausePlayback()
        }
    }

    override fun setMaxBufferTime(maxBufferTime: Long) {
        this.maxBufferTime = maxBufferTime
    }

    override fun playItem(item: MediaSessionCompat.QueueItem) {
        prepareFromQueueItem(item)
        // prepareFromQueueItem is expected to set queueItem. A null value means there is nothing
        // to play, so no state is reported.
        if (queueItem == null) {
            return
        }

        (callback as PlaybackManager).updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING)

        if (!audioFocusGranted) {
            if (mediaUri == null) {
                Logger.recordException(IllegalStateException("Uri not configured while preparing audio focus"))
            } else {
                if (audioFocusHelper == null) {
                    // Frees focus held by any other helper before this engine creates its own.
                    AudioFocusHelper.releaseCurrent()
                    audioFocusHelper = AudioFocusHelper(application, focusChangeListener)
                }

                val result = audioFocusHelper?.let { helper ->
                    val current = AudioFocusHelper.current
                    // Only one helper may sit in the static current slot, so another helper's
                    // focus is abandoned first.
                    if (current != null && current !== helper) {
                        Logger.warn("Audio manager already active")
                        current.abandonFocus()
                    }
                    AudioFocusHelper.current = helper
                    AudioManagerCompat.requestAudioFocus(helper.audioManager, helper.focusRequest)
                }
                // The result is null when no helper exists, and that counts as not granted.
                val granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                audioFocusGranted = granted
                if (!granted) {
                    (callback as PlaybackManager).setError(
                        PlaybackStateCompat.ERROR_CODE_APP_ERROR,
                        application.getString(R.string.audio_focus_denied_error)
                    )
                }
            }
        }

        // Playback starts only with focus held. A denial has already been reported as an error.
        if (audioFocusGranted) {
            playInternal()
        }
    }

    override fun isPlaying(): Boolean {
        return player?.playWhenReady == true && player?.playbackState == Player.STATE_READY
    }

    override fun onStop(stopReason: Int) {
        // pausedByFocus survives only stop reason 2. Any other reason clears it, so releasePlayer
        // gives up focus.
        pausedByFocus = pausedByFocus && stopReason == 2
        isPreparing = false
        stopPlayer()
        handler?.removeCallbacksAndMessages(null)
        callback = null
        // Stop reason 1 also forgets the media id.
        if (stopReason == 1) {
            mediaId = null
        }
    }

    override fun getMaxBufferTime(): Long {
        return maxBufferTime
    }

    /**
     * Returns false unless playback was active before. For the live id, it compares mediaUri with
     * the URI LiveUriProvider gives now; for other ids currentUri is mediaUri itself, so only a
     * null mediaUri returns true.
     */
    override fun needsRestart(): Boolean {
        if (!PlaybackFlags.wasPlaying) {
            return false
        }
        val currentUri: Uri = if (LIVE_MEDIA_ID == mediaId) {
            LiveUriProvider.uriFor(application)
        } else {
            mediaUri
        }

        val requestedUri = mediaUri
        return requestedUri == null || requestedUri != currentUri
    }

    override fun stop() {
        pausedByFocus = false
        isPreparing = false
        stopPlayer()
    }

    private val isIdle: Boolean
        get() = player == null || player?.playbackState == Player.STATE_IDLE

    /**
     * Logs the listened span: (lastPosition + positionOffset) - listenStartPosition. For example,
     * offset 90000, last 30000 and baseline 10000 log 110000 ms. Nothing is logged unless playback
     * started and the span is positive.
     */
    private fun resetPlaybackState() {
        val totalPlayed = lastPosition + positionOffset

        if (isPlaybackStarted && totalPlayed > listenStartPosition) {
            AnalyticsEvents.logStopEvent(
                application, queueItem, mediaUri, totalPlayed - listenStartPosition, false
            )
        }
        // Clearing the counters means the next start measures a span from a fresh baseline.
        lastPosition = 0
        positionOffset = 0
        updateProgress(0L, 0L)
        isPlaybackStarted = false
        listenStartPosition = 0
    }


    /**
     * Pauses without releasing the player. The delayed heartbeat later calls stopPlayer, and
     * isPreparing, set below, makes that call keep the player and report PAUSED.
     */
    fun pausePlayback() {
        val player = this.player ?: return

        player.playWhenReady = false

        becomingNoisyReceiver.unregister(application)
        handler?.removeMessages(MESSAGE_HEARTBEAT)
        isPreparing = true

        // The delay defaults to 10 ms, or to maxBufferTime when one is set. For live, buffered time
        // beyond a 50 s margin is subtracted. For example, duration 120000, position 30000 and
        // maxBufferTime 60000 give remaining 40000 and a delay of 20000. When remaining covers
        // maxBufferTime, the delay falls back to 10.
        var delayTime = 10L
        if (maxBufferTime > 0L) {
            delayTime = maxBufferTime
        }
        // Remaining buffered time, keeping a 50 second margin
        val duration = player.duration - player.currentPosition - 50000L
        if (LIVE_MEDIA_ID == mediaId) {
            val remaining = if (duration > 0L) duration else 0L
            if (remaining < maxBufferTime) {
                delayTime = maxBufferTime - remaining
            } else {
                delayTime = 10L
            }
        }
        // The delay rides in the message obj so the heartbeat handler can work out the disconnect
        // time.
        val message = handler?.obtainMessage(MESSAGE_HEARTBEAT, delayTime)
        // An immediate tick publishes the paused position and state.
        handler?.sendEmptyMessage(MESSAGE_PROGRESS_TICK)
        if (message != null) {
            handler?.sendMessageDelayed(message, delayTime)
        }
    }

    /**
     * Creates or reuses a configured Exoplayer instance. If already playing, playback will continue.
     */
    fun playInternal() {
        // A player that is not idle is just resumed below. Only an idle engine loads the media
        // again.
        if (isIdle) {
            reload()

            val player = player
            if (player == null) {
                this.player = mediaSourceFactory?.let { factory ->
                    SimpleExoPlayer.Builder(application, RendererFactory(this))
                        .setTrackSelector(DefaultTrackSelector(application))
                        .setMediaSourceFactory(factory)
                        .build()
                }
                this.player?.addListener(playerListener)
            } else if (player.playbackState != Player.STATE_IDLE) {
                Logger.warn("createPlayerIfNeeded: player not idle")
                player.stop()
                player.seekTo(player.currentMediaItemIndex, C.TIME_UNSET)
            }

            val mediaSource = MediaItem.Builder()
                .setUri(mediaUri)
                .build()

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build()

            // Passing false leaves audio focus to AudioFocusHelper instead of ExoPlayer.
            this.player?.setAudioAttributes(audioAttributes, false)

            // Seekable media starts at computePosition clamped to at least 0. Other media resets to
            // its default position.
            if (isSeekable) {
                // PREVIOUS_SYNC snaps seeks to the sync point at or before the target, so playback
                // never starts after the requested spot.
                this.player?.setSeekParameters(SeekParameters.PREVIOUS_SYNC)

                val seekPositionToUse = max(computePosition(), 0L)
                this.player?.setMediaItems(
                    Collections.singletonList(mediaSource),
                    0,
                    seekPositionToUse
                )
            } else {
                // Passing true resets the position to the item's default.
                this.player?.setMediaItems(Collections.singletonList(mediaSource), true)
            }

            this.player?.prepare()
        }

        // The wake lock carries a timeout, while the Wi-Fi lock is held until releasePlayer. Each
        // is acquired only if not already held.
        wakeLock?.takeIf { !it.isHeld }?.acquire(5 * 60L * 60L * 1000L /*5 hours*/)
        wifiLock?.takeIf { !it.isHeld }?.acquire()
        if (!becomingNoisyReceiver.registered) {
            application.applicationContext.registerReceiver(
                becomingNoisyReceiver,
                becomingNoisyReceiver.intentFilter
            )
            becomingNoisyReceiver.registered = true
        }

        // Cancels the heartbeat and disconnect left by an earlier pause, so resuming is not torn
        // down later.
        handler?.removeMessages(MESSAGE_HEARTBEAT)
        handler?.removeMessages(MESSAGE_DISCONNECT)
        isPreparing = false
        pausedByFocus = false
        player?.playWhenReady = true

        if (!isPlaybackStarted) {
            // Logged on every call while isPlaybackStarted is still false, including a resume
            // after a seek has reset the listen span.
            AnalyticsEvents.logStartEvent(application, queueItem, mediaUri, false)
        }
    }

    /**
     * Maps ExoPlayer states to session states. MESSAGE_PROGRESS_TICK acts as the progress tick: 1
     * s while playing, 30 s while paused or preparing. It is cancelled when stopped.
     */
    fun updatePlaybackState(isPlaying: Boolean, playbackState: Int) {
        // Every READY update queues another tick. The tick handler clears pending ticks first, so
        // a single chain keeps running.
        val stateToUse = when (playbackState) {
            Player.STATE_IDLE -> {
                val targetState =
                    if (isPreparing) PlaybackStateCompat.STATE_PAUSED else PlaybackStateCompat.STATE_STOPPED
                if (isPreparing) {
                    handler?.sendEmptyMessageDelayed(MESSAGE_PROGRESS_TICK, 30000L)
                } else {
                    handler?.removeMessages(MESSAGE_PROGRESS_TICK)
                }
                targetState
            }
            Player.STATE_BUFFERING -> {
                PlaybackStateCompat.STATE_BUFFERING
            }
            Player.STATE_READY -> {
                val timeoutInterval: Long
                val targetStateInner: Int
                if (isPlaying) {
                    targetStateInner = PlaybackStateCompat.STATE_PLAYING
                    timeoutInterval = 1000
                } else {
                    targetStateInner = PlaybackStateCompat.STATE_PAUSED
                    timeoutInterval = 30000L
                }
                handler?.sendEmptyMessageDelayed(MESSAGE_PROGRESS_TICK, timeoutInterval)

                if (isPlaying) {
                    if (!isPlaybackStarted) {
                        isPlaybackStarted = true
                        // The raw position is used here. resetPlaybackState later compares it with
                        // lastPosition plus positionOffset.
                        listenStartPosition = player?.currentPosition ?: 0L
                        discontinuityPending = false
                    }

                    // A restart is counted only once playback actually resumes.
                    if (restartPending) {
                        restartCount++
                        restartPending = false
                        discontinuityPending = false
                    }
                }
                targetStateInner
            }
            // isPreparing keeps the player through stopPlayer so the next item can reuse it.
            // The early return skips reporting a session state for ENDED.
            Player.STATE_ENDED -> {
                handler?.removeMessages(MESSAGE_PROGRESS_TICK)
                isPreparing = true
                stopPlayer()

                // isPreparing, set above, kept the player through stopPlayer, so playInternal
                // reuses it for the next item when skipToNext succeeds.
                if (skipToNext()) {
                    playInternal()
                } else {
                    // With no next item, stop() releases the player, and the manager is asked to
                    // advance.
                    stop()
                    mediaId = null
                    (callback as PlaybackManager).skipToNext()
                }
                return
            }
            else -> {
                // Unknown states are handled the same way as IDLE.
                val targetState2 =
                    if (isPreparing) PlaybackStateCompat.STATE_PAUSED else PlaybackStateCompat.STATE_STOPPED
                if (isPreparing) {
                    handler?.sendEmptyMessageDelayed(MESSAGE_PROGRESS_TICK, 30000L)
                } else {
                    handler?.removeMessages(MESSAGE_PROGRESS_TICK)
                }
                targetState2
            }
        }
        (callback as PlaybackManager).updatePlaybackState(stateToUse)
    }

    override fun onPosition(position: Long) {
        // Seeks are ignored on media that is not seekable.
        if (!isSeekable) {
            return
        }

        // Ticks pause while the seek is applied. The last line restarts them after 1 s.
        handler?.removeMessages(MESSAGE_PROGRESS_TICK)

        // diff is taken against lastSeekPosition before prepareSeek runs, and its sign chooses the
        // reported state. For example, 60000 to 45000 gives -15000 and STATE_REWINDING.
        val diff = position - lastSeekPosition
        val seekType = prepareSeek(position)
        when (seekType) {
            SEEK_SKIP -> {
                // SEEK_SKIP moves nothing and logs no seek, so only the tick is restarted.
                handler?.sendEmptyMessageDelayed(MESSAGE_PROGRESS_TICK, 1000)
                return
            }
            SEEK_NEW_STREAM -> {
                // Tears the player down and, if it was playing, rebuilds it so playback resumes at
                // computePosition.
                if (!isIdle) {
                    val wasPlaying = isPlaying()
                    isPreparing = true
                    stopPlayer()
                    if (wasPlaying) {
                        playInternal()
                    }
                }
            }
            SEEK_IN_STREAM -> {
                // In-stream seeks act only while READY or BUFFERING. The span listened so far is
                // logged and reset, so the next READY takes a new baseline.
                val state = player?.playbackState
                if (state == Player.STATE_READY || state == Player.STATE_BUFFERING) {
                    if (isPlaybackStarted) {
                        resetPlaybackState()
                        isPlaybackStarted = false
                    }

                    // The seek target comes from computePosition, which may reflect state
                    // prepareSeek set.
                    player?.let { it.seekTo(it.currentMediaItemIndex, computePosition()) }
                }
            }
            else -> throw IllegalStateException("Unexpected seek type: $seekType")
        }
        AnalyticsEvents.logSeekEvent(application, queueItem, mediaUri, diff, false)

        (callback as PlaybackManager).updatePlaybackState(
            if (diff < 0)
                PlaybackStateCompat.STATE_REWINDING
            else
                PlaybackStateCompat.STATE_FAST_FORWARDING
        )

        handler?.sendEmptyMessageDelayed(MESSAGE_PROGRESS_TICK, 1000)
    }

    /**
     * Releases both locks and cancels every handler message. Unless paused by focus, it also gives
     * up focus and the noisy receiver. It then reports restartCount, releases the player and
     * reports IDLE.
     */
    fun releasePlayer() {
        if (wifiLock?.isHeld == true) {
            wifiLock?.release()
        }
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        // This also drops any pending heartbeat or disconnect.
        handler?.removeCallbacksAndMessages(null)
        if (!pausedByFocus) {
            becomingNoisyReceiver.unregister(application)
            AudioFocusHelper.releaseCurrent()
            audioFocusGranted = false
        }
        isPreparing = false
        discontinuityPending = false
        isPlaybackStarted = false
        restartPending = false

        val restarts = restartCount
        if (restarts > 0) {
            val item = queueItem
            if (item == null) {
                AnalyticsEvents.reportError("queueItem is null")
            } else {
                val itemMediaId = item.description.mediaId
                // The constructor argument is only a capacity hint; the bundle grows when more
                // keys are added.
                val bundle = Bundle(1)
                AnalyticsEvents.putSafeString(bundle, "uri", mediaUri.lastPathSegment)
                if (LIVE_MEDIA_ID == itemMediaId) {
                    AnalyticsEvents.putSafeString(bundle, "content_type", "live_radio")
                } else if (ShowMediaId.isShowMediaId(itemMediaId)) {
                    AnalyticsEvents.putSafeString(bundle, "content_type", "streaming_archive")
                }
                bundle.putLong("value", restarts.toLong())
                FirebaseAnalytics.getInstance(application).logEvent("restarted_playback", bundle)
            }
        }
        restartCount = 0

        val player = this.player
        if (player != null) {
            player.removeListener(playerListener)
            player.release()
            // isPreparing was cleared above, so this reports STOPPED and cancels progress ticks.
            updatePlaybackState(false, Player.STATE_IDLE)
        }
        this.player = null
    }

    private class MessageHandler(engine: ExoPlaybackEngine) : Handler.Callback {
        private val playerRef = WeakReference(engine)

        override fun handleMessage(msg: Message): Boolean {
            // Returning false for a collected engine leaves the message unhandled.
            val engine = playerRef.get() ?: return false

            when (msg.what) {
                MESSAGE_HEARTBEAT -> {
                    if (!engine.pausedByFocus) {
                        // After the disconnect is scheduled, stopPlayer runs with isPreparing
                        // still set from pausePlayback, so the player is kept until the disconnect
                        // calls stop().
                        val autoTimeout = msg.obj as Long
                        engine.handler?.sendEmptyMessageDelayed(MESSAGE_DISCONNECT, AUTO_TIMEOUT - autoTimeout)
                    }
                    engine.stopPlayer()
                }
                MESSAGE_DISCONNECT -> {
                    // stop() clears isPreparing, so this stopPlayer releases the player.
                    engine.stop()
                }
                MESSAGE_PROGRESS_TICK -> {
                    // Clears duplicate ticks so only the one updatePlaybackState queues remains.
                    engine.handler?.removeMessages(MESSAGE_PROGRESS_TICK)

                    val player = engine.player ?: return true
                    val position = player.currentPosition

                    // A position of 0, or one below the last, means the stream restarted. For live
                    // media, with lastPosition 30000 and a new position 500, the offset grows by
                    // 30000 and 30500 is reported. baseTime is moved to now minus the offset.
                    if (position == 0L || position < engine.lastPosition) {
                        if (LIVE_MEDIA_ID == engine.mediaId) {
                            engine.positionOffset += engine.lastPosition
                            if (LIVE_MEDIA_ID == engine.mediaId) {
                                engine.baseTime =
                                    System.currentTimeMillis() - engine.positionOffset
                            }
                        }

                        // A backwards jump that follows an internal discontinuity is recorded as a
                        // restart.
                        if (engine.discontinuityPending) {
                            engine.restartPending = true
                            engine.discontinuityPending = false
                        }
                    }

                    engine.lastPosition = position
                    val adjustedPosition = position + engine.positionOffset
                    val duration = player.duration + engine.positionOffset

                    engine.updateProgress(adjustedPosition, duration)
                    engine.updatePlaybackState(player.playWhenReady, player.playbackState)

                    // Once endPosition no longer exceeds lastSeekPosition, the item counts as
                    // finished. Reporting ENDED runs the skip-to-next path, and ticking stops.
                    if (engine.endPosition - engine.lastSeekPosition <= 0L) {
                        engine.updatePlaybackState(false, Player.STATE_ENDED)
                        engine.handler?.removeMessages(MESSAGE_PROGRESS_TICK)
                    }
                }
                else -> return false
            }
            return true
        }
    }

    /**
     * Maps player events to playback state updates and reports playback errors to the
     * playback manager.
     */
    private inner class PlayerListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            updatePlaybackState(player?.playWhenReady ?: false, playbackState)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            updatePlaybackState(playWhenReady, player?.playbackState ?: Player.STATE_ENDED)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            // Only internal discontinuities mark a possible restart. Seeks and other reasons are
            // ignored.
            if (reason == Player.DISCONTINUITY_REASON_INTERNAL) {
                discontinuityPending = true
            }
        }

        override fun onTimelineChanged(
            timeline: Timeline,
            reason: Int
        ) {
        }

        /**
         * Each ExoPlaybackException type maps to a message string and session error code. Every
         * typed branch then stops ticks, logs the listen span, reports the error and releases the
         * player. Other PlaybackException instances are only reported, and the player is left as
         * it is.
         */
        override fun onPlayerError(error: PlaybackException) {
            error.let { e ->
                when (e) {
                    is ExoPlaybackException -> {
                        Logger.warn("ExoPlaybackException type: %d", e.type)
                        val messageId: Int
                        val errorId: Int

                        when (e.type) {
                            ExoPlaybackException.TYPE_REMOTE -> {
                                messageId = R.string.playback_error
                                errorId = PlaybackStateCompat.ERROR_CODE_ACTION_ABORTED
                                Logger.error(e, "Remote error playing media for uri: %s", mediaUri)
                            }
                            ExoPlaybackException.TYPE_SOURCE -> { // mediaSourceErrors
                                val sourceException = e.sourceException

                                messageId = R.string.network_error
                                errorId = PlaybackStateCompat.ERROR_CODE_ACTION_ABORTED
                                // Source errors are logged only when playback was active before.
                                if (PlaybackFlags.wasPlaying) {
                                    Logger.error(
                                        sourceException,
                                        "Unable to connect to uri: %s",
                                        mediaUri
                                    )
                                }
                            }
                            ExoPlaybackException.TYPE_RENDERER -> { // renderErrors
                                val rendererException = e.rendererException
                                messageId = R.string.playback_error
                                errorId = PlaybackStateCompat.ERROR_CODE_ACTION_ABORTED
                                Logger.warn("Render index: %d", e.rendererIndex)
                                Logger.error(
                                    rendererException,
                                    "Error playing media for uri: %s",
                                    mediaUri
                                )
                            }
                            else -> {
                                messageId = R.string.unexpected_error
                                errorId = PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR
                                Logger.error(
                                    e.unexpectedException,
                                    "Unexpected exception with uri: %s",
                                    mediaUri
                                )
                            }
                        }

                        handler?.removeMessages(MESSAGE_PROGRESS_TICK)
                        resetPlaybackState()
                        isPlaybackStarted = false

                        (callback as PlaybackManager).setError(errorId, application.getString(messageId))
                        releasePlayer()
                    }
                    else -> Logger.report(error, "Unhandled error occurred during playback.")
                }
            }
        }
    }
}
