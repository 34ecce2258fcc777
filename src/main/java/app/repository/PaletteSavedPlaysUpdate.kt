/*
 * Gives a color to each saved play that has none, under the repository mutex so passes never
 * overlap, sharing one palette map across the pass. It then prunes old album colors.
 */
package app.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.AlbumColor

internal suspend fun PaletteRepository.paletteSavedPlaysUpdate(scope: CoroutineScope): Int {
    mutex.withLock {
        scope.ensureActive()
        val plays = KexpDatabase.getInstance().savedPlayDao().getPlaysWithoutColor()
        if (plays.isNotEmpty()) {
            // Lives for one pass, so a key that resolved to a color is not looked up again.
            val paletteCache = mutableMapOf<String, AlbumColor?>()
            plays.forEach { play ->
                if (scope.isActive) {
                    withContext(dispatcher) {
                        savedPlayUpdate(play, paletteCache)
                    }
                }
            }
        }
        // Deletes album colors whose updated time is more than CACHE_DURATION before now.
        return KexpDatabase.getInstance().albumColorDao()
            .deleteOlderThan(System.currentTimeMillis() - PaletteRepository.CACHE_DURATION)
    }
}
