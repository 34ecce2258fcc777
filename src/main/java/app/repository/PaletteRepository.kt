package app.repository

import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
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
import org.tornenex.radio.db.entity.AlbumColor
import java.util.concurrent.TimeUnit

class PaletteRepository(val scope: CoroutineDispatcher = Dispatchers.IO) {
    private val application = KexpApplication.ApplicationHolder.application
    internal val defaultColor = ContextCompat.getColor(application, R.color.kexpGray)
    internal val mutex: Mutex = Mutex()
    private val maxSamples = 125

    /** Where colours are taken from the art: work for the processor, not for the repository's dispatcher. */
    internal val dispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Takes the colours of the album art at [uri], read at [maxSamples] pixels square: a swatch
     * covering at most half of it that white text can be read on, else the most saturated one.
     * Null when the art cannot be had.
     */
    internal fun fetchPalette(uri: String): AlbumColor? {
        val bitmap = try {
            Glide.with(application).asBitmap().load(uri).submit(maxSamples, maxSamples).get()
        } catch (e: Exception) {
            return null
        }
        val swatches = Palette.from(bitmap).resizeBitmapArea(maxSamples * maxSamples).generate().swatches
        if (swatches.isEmpty()) return null
        val swatch = findSwatch(swatches, 50) ?: bestPotentialSwatch(swatches)
        return AlbumColor().apply {
            this.uri = uri
            backgroundColor = swatch.rgb
            textColor = swatch.bodyTextColor
            updateTime = System.currentTimeMillis()
        }
    }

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
            var plays = KexpDatabase.getInstance().playDao().getPlaysWithoutColorBetween(start, end)
            if (sort) {
                // asReversed gives a reversed view without copying the list.
                plays = plays.asReversed()
            }

            // Iterate and update
            val paletteCache = mutableMapOf<String, AlbumColor?>()
            for (play in plays) {
                // After cancellation the remaining plays are skipped, but old entries are still
                // pruned below.
                if (isActive) {
                    withContext(scope) {
                        playUpdate(play, paletteCache)
                    }
                }
            }

            val currentTime = System.currentTimeMillis()
            // Anything older than 90 days before now is deleted.
            KexpDatabase.getInstance().albumColorDao().deleteOlderThan(currentTime - CACHE_DURATION)
        }
    }

    companion object {
        /**
         * 90 days is 7,776,000,000 ms.
         */
        val CACHE_DURATION = TimeUnit.DAYS.toMillis(90)
    }
}
