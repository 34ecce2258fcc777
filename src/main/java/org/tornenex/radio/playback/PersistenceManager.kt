/*
 * Holds playback persistence state and runs persistence work for the lifecycle it observes. Once
 * started, it observes playback state through a PlayerEventObserver that is given this manager, so
 * that observer can use the public fields and jobQueue.
 */
package org.tornenex.radio.playback

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.playback2.PlayerEventObserver
import app.repository.PlayRepositories
import timeline.TimelineCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PersistenceManager(
    lifecycle: Lifecycle,
    private val playbackState: LiveData<PlaybackStateCompat>) : DefaultLifecycleObserver {
    private val showRepository = PlayRepositories.getInstance().showRepository
    @JvmField val timelineCache = TimelineCache.getInstance()
    private val lifecycleScope = lifecycle.coroutineScope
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
     * The observation is bound to owner and ends when the lifecycle is destroyed.
     */
    override fun onStart(owner: LifecycleOwner) {
        playbackState.observe(owner, PlayerEventObserver(this))
    }

    fun getShowRepository() = showRepository

    /** Runs the persistence jobs, one after another, while the service lives. */
    inner class JobQueue {
        /**
         * Each job is launched as its own coroutine in the lifecycle scope and receives that
         * coroutine's scope; all jobs are cancelled when the lifecycle is destroyed.
         */
        fun enqueue(job: suspend (CoroutineScope) -> Unit) {
            lifecycleScope.launch { job(this) }
        }
    }
}
