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

class PersistenceManager(
    lifecycle: Lifecycle,
    private val playbackState: LiveData<PlaybackStateCompat>) : DefaultLifecycleObserver {
    @JvmField val settingsStore = PlayRepositories.getInstance().getPlayDao()
    @JvmField val mediaRepository = TimelineCache.instance
    @JvmField val jobQueue = lifecycle.coroutineScope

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
    override fun onStart(owner: LifecycleOwner) {
        playbackState.observe(owner, PlayerEventObserver(this))
    }
}
