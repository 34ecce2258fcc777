package org.tornenex.radio.service

import android.os.Handler
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.repository.PlayRepositories
import app.repository.refreshCurrentLivePlay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Lifecycle observer that runs a repeating task on a [Handler].
 */
class PlayListManager(lifecycle: Lifecycle) : DefaultLifecycleObserver {
    private val playlistRepository = PlayRepositories.getInstance().playRepository
    private val lifecycleScope = lifecycle.coroutineScope

    private lateinit var handler: Handler

    companion object {
        const val DEFAULT_FLAG = 0

        val INITIAL_DELAY_MS = TimeUnit.SECONDS.toMillis(10)
        val RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(30)
    }

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Every run fetches the latest plays, then posts itself again through triggerFetch, so the task
     * repeats until the handler's callbacks are removed.
     */
    private val refreshTask = Runnable {
        this@PlayListManager.onRefresh()
    }

    override fun onCreate(owner: LifecycleOwner) {
        // handler is assigned only here, so onCreate must run before onStop or onDestroy touch it.
        handler = Handler()
        handler.postDelayed(refreshTask, INITIAL_DELAY_MS)
    }

    override fun onStop(owner: LifecycleOwner) {
        // A null token removes every pending post on this handler, including refreshTask.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        handler.removeCallbacksAndMessages(null)
    }

    private fun onRefresh() {
        lifecycleScope.launch {
            refreshCurrentLivePlay(playlistRepository)
            triggerFetch(RETRY_DELAY_MS)
        }
    }

    /**
     * A null delay ends the repetition.
     */
    private fun triggerFetch(delay: Long?) {
        if (delay != null) {
            handler.postDelayed(refreshTask, delay)
        }
    }

}
