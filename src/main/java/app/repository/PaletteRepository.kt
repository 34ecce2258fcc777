package app.repository

import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.tornenex.android.R
import org.tornenex.radio.KexpApplication
import org.tornenex.radio.db.KexpDatabase
import java.util.concurrent.TimeUnit

class PaletteRepository(val scope: CoroutineDispatcher = Dispatchers.IO) {
    private val application = KexpApplication.getInstance()
    private val defaultColor = ContextCompat.getColor(application, R.color.kexpGray)
    private val mutex: Mutex = Mutex()
    private val maxSamples = 125

    /**
     * Calculates colors for all of the Plays for the given range of time, one call at a time
     * (guarded by the repository's mutex).
     * When sort is true the plays are processed in reverse order.
     *
     * @param start    the beginning timestamp
     * @param end      the ending timestamp
     * @return the number of entries removed as older than [CACHE_DURATION].
     */
    suspend fun updatePaletteForRange(start: Long, end: Long, sort: Boolean): Int = withContext(scope) {
        // Only allow one massive wipe at a time
        mutex.withLock {
            // Checked after taking the lock, so a caller cancelled while waiting does no work.
            ensureActive()

            // Fix-up all of the items in the offset we've been given
            var plays = KexpDatabase.getInstance().showDao().getPlaysBetween(start, end)
            if (sort) {
                // asReversed gives a reversed view without copying the list.
                plays = plays.asReversed()
            }

            // Iterate and update
            val pairsByShow = mutableMapOf<String, AlbumColor?>()
            for (play in plays) {
                // After cancellation the remaining plays are skipped, but old entries are still
                // pruned below.
                if (isActive) {
                    withContext(scope) {
                        PlayUpdate(play, pairsByShow, this@PaletteRepository)
                    }
                }
            }

            val currentTime = System.currentTimeMillis()
            // Anything older than 90 days before now is deleted.
            KexpDatabase.getInstance().playDao().deleteOlderThan(currentTime - CACHE_DURATION)
        }
    }

    companion object {
        /**
         * 90 days is 7,776,000,000 ms.
         */
        val CACHE_DURATION = TimeUnit.DAYS.toMillis(90)
    }
}
