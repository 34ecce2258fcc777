package org.tornenex.radio.playback

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.i_2
import androidx.lifecycle.r_2
import androidx.lifecycle.x_2
import app.playback2.PlayerEventObserver
import app.repository.PlayRepositories
import timeline.TimelineCache

class PersistenceManager(
    lifecycle: r_2,
    private val playbackState: LiveData<PlaybackStateCompat>) : i_2 {
    private val playDao = PlayRepositories.getInstance().playDao
    private val timelineCache = TimelineCache.getInstance()
    private val lifecycleScope = lifecycle.coroutineScope

    private var isPlaying = false
    private var isSaving = false
    /**
     * -1 means no start or stop time has been recorded yet.
     */
    private var lastStartTime = -1L
    private var lastStopTime = -1L
    private var lastMediaId: String? = null
    private var lastSavedPosition = 0L

    init {
        lifecycle.a(this)
    }

    /**
     * Playback state changes are observed only for as long as the given owner allows.
     */
    override fun f(owner: x_2) {
        playbackState.g(owner, PlayerEventObserver(this))
    }
}
