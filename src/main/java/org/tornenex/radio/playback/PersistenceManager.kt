package org.tornenex.radio.playback

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.DefaultLifecycleObserver as i_2
import androidx.lifecycle.Lifecycle as r_2
import androidx.lifecycle.LifecycleOwner as x_2
import app.playback2.PlayerEventObserver
import app.repository.PlayRepositories
import timeline.TimelineCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PersistenceManager(
    lifecycle: r_2,
    private val playbackState: LiveData<PlaybackStateCompat>) : i_2 {
    private val playDao = PlayRepositories.getInstance().showRepository
    @JvmField val settingsStore = playDao
    private val timelineCache = TimelineCache.getInstance()
    private val lifecycleScope = lifecycle.coroutineScope
    @JvmField val mediaRepository = timelineCache
    @JvmField val jobQueue = JobQueue()

    @JvmField var playbackStarted = false
    @JvmField var isShow = false
    private var isSaving = false
    /**
     * -1 means no queue item or show has been recorded yet.
     */
    @JvmField var queueId = -1L
    @JvmField var showId = -1L
    @JvmField var mediaId: String? = null
    @JvmField var lastPosition = 0L

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Playback state changes are observed only for as long as the given owner allows.
     */
    override fun onStart(owner: x_2) {
        playbackState.observe(owner, PlayerEventObserver(this))
    }

    fun getSettingsStore() = settingsStore

    /** Runs the persistence jobs, one after another, while the service lives. */
    inner class JobQueue {
        fun enqueue(job: suspend (CoroutineScope) -> Unit) {
            lifecycleScope.launch { job(this) }
        }
    }

    /** The show whose progress the last stop saves. */
    fun getLastStopTime() = showId
}
