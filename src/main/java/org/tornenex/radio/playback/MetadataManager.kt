/*
 * Keeps the media session's metadata in step with playback by publishing plays and episodes
 * through one merged LiveData, which is exposed as metadata. The constructor resolves a queue mode
 * from the current playback state. onStart then wires the sources for that mode and observes later
 * playback states and ratings. Pending plays move into currentMetadata and mergedData as the
 * playback start time reaches them. reset, run on destroy, clears the play state and detaches
 * every stored source.
 */
package org.tornenex.radio.playback

import android.app.Application
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.media2.MediaMetadataFactory
import app.media2.ShowMediaId
import app.state.MergedLiveData
import app.model.Episode
import app.model.Play
import org.tornenex.radio.db.KexpDatabase
import app.playback.archiveQueueBuilder
import app.playback.archivePlaySourcesJob
import app.playback.MetadataObserver
import app.playback.PlaybackItemObserver
import app.playback.QueueManager
import app.repository.PlayRepositories
import util.MetadataDispatch

class MetadataManager(
    application: Application,
    lifecycle: Lifecycle,
    private val playbackState: LiveData<PlaybackStateCompat>,
    private val rating: LiveData<RatingCompat>,
) : DefaultLifecycleObserver {
    private val playRepository = PlayRepositories.getInstance().playRepository
    private val showRepository = PlayRepositories.getInstance().showRepository
    private val savedPlayRepository = PlayRepositories.getInstance().savedPlayRepository

    /**
     * Coroutines launched here, including the archive jobs, are cancelled when the lifecycle is
     * destroyed; launchWhenStarted also suspends them while it is below STARTED.
     */
    @JvmField val lifecycleScope = lifecycle.coroutineScope
    /**
     * Active playback states take one play from the front at a time, while stopping states in
     * direct mode publish only the last entry and drop the rest.
     */
    private val pendingItems = mutableListOf<Play>()
    private val mergedData = MergedLiveData(application)
    private var currentPlaylist: List<Play> = emptyList()
    /**
     * Stays -1 until resolveQueueMode sees a new queue id; a repeated id returns the stored
     * queueMode without another lookup.
     */
    private var lastQueueId = -1L
    @JvmField var queueMode = QUEUE_MODE_DIRECT
    @JvmField var currentMetadata: Play? = null
    @JvmField var currentEpisode: Episode? = null
    /**
     * Holds the extras start time plus the state position, compared with each pending play's
     * startTime.
     */
    private var playbackStartTime = 0L
    private var lastPlaybackState: PlaybackStateCompat? = null
    /**
     * These sources are kept so reset can remove each one; historySource is set only through
     * setHistorySource.
     */
    private var currentMetadataSource: LiveData<out Play?>? = null
    private var latestShowSource: LiveData<out List<Episode>>? = null
    private var historySource: LiveData<out List<Play>>? = null

    val metadata: LiveData<MediaMetadataCompat> = mergedData

    init {
        lastPlaybackState = playbackState.value

        // The mode is resolved before processPlaybackState, which branches on it. The lifecycle
        // observer is added last because adding it to a started lifecycle runs onStart at once,
        // which calls switchSource(queueMode).
        queueMode = resolveQueueMode(playbackState.value)
        processPlaybackState(lastPlaybackState)

        lifecycle.addObserver(this)
    }

    /**
     * Sources are switched before the observers are registered; both observations are bound to
     * owner.
     */
    override fun onStart(owner: LifecycleOwner) {
        switchSource(queueMode)

        playbackState.observe(owner, MetadataObserver(this, 0))
        rating.observe(owner, MetadataObserver(this, 1))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        reset()
    }

    /**
     * Selects which metadata source to listen to
     */
    fun switchSource(mode: Int) {

        when (mode) {
            QUEUE_MODE_DIRECT -> {
                // Live stream metadata is published first, so the session shows something before
                // the live play or the latest show arrives.
                MetadataDispatch.dispatch(mergedData.looper, MediaMetadataFactory.liveStreamMetadata(), mergedData)

                val source = playRepository.getCurrentLivePlay()
                currentMetadataSource = source
                mergedData.addSource(source, PlaybackItemObserver(this))

                // The flow from retrieve(1) is turned into LiveData and added as a second source
                // beside the live play.
                val latestShows = KexpDatabase.getInstance().showDao().retrieve(1)
                val latestShowSource = latestShows.asLiveData()
                this.latestShowSource = latestShowSource
                mergedData.addSource(latestShowSource, MetadataObserver(this, 2))
            }
            QUEUE_MODE_SHOW -> {
                // Show mode loads its sources in a coroutine, so nothing is added to mergedData
                // before the job runs.
                lifecycleScope.launchWhenStarted {
                    archivePlaySourcesJob(this@MetadataManager)
                }
            }
        }
    }

    fun updatePlaybackStartTime(state: PlaybackStateCompat?) {
        if (state == null) {
            return
        }

        // Example: a start time of 1,000,000 in the extras and a position of 30,000 give
        // 1,030,000; with no extras or key the result is the position alone.
        val startTime = state.extras?.getLong("org.tornenex.android.playbackStartTime", 0L) ?: 0L

        playbackStartTime = startTime + state.position
    }

    fun resolveQueueMode(state: PlaybackStateCompat?): Int {
        // A null state gives direct mode. For a new id, say 7 after -1, queueMode is set to
        // invalid and 7 is stored before the lookup, and init assigns the returned mode. An item
        // missing from QueueManager also gives direct mode.
        val queueId = state?.activeQueueItemId ?: return QUEUE_MODE_DIRECT
        if (lastQueueId == queueId) {
            return queueMode
        } else {
            queueMode = QUEUE_MODE_INVALID
            lastQueueId = queueId
        }

        val item = QueueManager.instance.getItemById(queueId) ?: return QUEUE_MODE_DIRECT

        return if (ShowMediaId.isShowMediaId(item.description.mediaId))
            QUEUE_MODE_SHOW
        else QUEUE_MODE_DIRECT
    }

    fun processPlaybackState(state: PlaybackStateCompat?) {
        lastPlaybackState = state
        if (state == null) {
            return
        }

        updatePlaybackStartTime(state)

        when (state.state) {
            // These states publish pending plays at once instead of waiting for their start time.
            PlaybackStateCompat.STATE_NONE,
            PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_ERROR,
            PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS,
            PlaybackStateCompat.STATE_SKIPPING_TO_NEXT,
            PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM
            -> {
                if (pendingItems.isNotEmpty()) {
                    when (queueMode) {
                        QUEUE_MODE_DIRECT -> {
                            // Only the newest pending play is published; the earlier ones are
                            // discarded by the clear below.
                            val info = pendingItems.last()
                            currentMetadata = info

                            // With no current episode the start time passed is 0.
                            mergedData.setPlay(info, currentEpisode?.startTime ?: 0L)

                            pendingItems.clear()
                        }
                        // Show mode publishes the current episode in place of any play and leaves
                        // pendingItems untouched; without an episode nothing is published.
                        QUEUE_MODE_SHOW -> {
                            currentMetadata = null
                            currentEpisode?.let {
                                MetadataDispatch.dispatch(
                                    mergedData.looper,
                                    MediaMetadataFactory.fromEpisode(it),
                                    mergedData
                                )
                            }
                        }
                    }
                }
            }
            PlaybackStateCompat.STATE_PAUSED,
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_CONNECTING
            -> {
                // Example: with pending plays starting at 100 and 200 and playbackStartTime 150,
                // the first is published and removed. The second waits for a later state whose
                // start time reaches 200, since only one play advances per update.
                val info = pendingItems.firstOrNull() ?: return

                // Advance only once playback has reached the start of the next play
                if (playbackStartTime < info.startTime) {
                    return
                }

                currentMetadata = info

                mergedData.setPlay(info, currentEpisode?.startTime ?: 0L)

                pendingItems.removeAt(0)
            }
            PlaybackStateCompat.STATE_FAST_FORWARDING,
            PlaybackStateCompat.STATE_REWINDING
            -> {
                val episode = currentEpisode

                // Seeking in a show rebuilds the archive queue from currentPlaylist on the main
                // dispatcher; direct mode ignores these states.
                if (queueMode == QUEUE_MODE_SHOW && episode != null) {
                    lifecycleScope.launchWhenStarted {
                        withContext(Dispatchers.Main) { archiveQueueBuilder(this@MetadataManager, currentPlaylist) }
                    }
                }
            }
        }
    }

    /**
     * Each stored source is passed to mergedData.removeSource once and then nulled, so a repeated
     * reset never passes it again.
     */
    fun reset() {
        // lastQueueId, queueMode and playbackStartTime keep their values; only the play state and
        // the sources are cleared.
        currentMetadata = null
        currentEpisode = null

        currentPlaylist = emptyList()

        pendingItems.clear()

        currentMetadataSource?.let {
            mergedData.removeSource(it)
            currentMetadataSource = null
        }
        latestShowSource?.let {
            mergedData.removeSource(it)
            latestShowSource = null
        }
        historySource?.let {
            mergedData.removeSource(it)
            historySource = null
        }
    }

    // What the jobs and observers in app.playback read and set
    fun getLastQueueId() = lastQueueId
    fun getShowRepository() = showRepository
    fun getSavedPlayRepository() = savedPlayRepository
    fun getPlayRepository() = playRepository
    fun getMergedData() = mergedData
    /**
     * Returns the live list itself, so changes made by callers are what processPlaybackState
     * consumes.
     */
    fun getPendingItems() = pendingItems
    fun getPlaybackStartTime() = playbackStartTime
    fun getLastPlaybackState() = lastPlaybackState
    fun getCurrentPlaylist() = currentPlaylist
    fun setCurrentPlaylist(playlist: List<Play>) {
        currentPlaylist = playlist
    }
    fun setHistorySource(source: LiveData<out List<Play>>?) {
        historySource = source
    }

    private companion object {
        // Queue modes as returned by resolveQueueMode
        const val QUEUE_MODE_DIRECT = 1
        const val QUEUE_MODE_SHOW = 2
        /**
         * resolveQueueMode assigns this while it looks up a new queue id; switchSource has no
         * branch for it and adds no source.
         */
        const val QUEUE_MODE_INVALID = 3
    }
}
