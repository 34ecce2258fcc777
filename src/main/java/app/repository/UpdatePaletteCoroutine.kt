package app.repository

import kotlinx.coroutines.withContext
import app.model.Play
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.AlbumColor
import java.util.LinkedHashMap

/**
 * Updates the palette for the given play when it has no palette color yet, then removes
 * entries older than [PaletteRepository.CACHE_DURATION].
 */
suspend fun PaletteRepository.updatePaletteForPlay(play: Play?) {
    withContext(scope) {
        // A palette color of 0 means none has been assigned yet; other plays are left as they are.
        if (play != null && play.paletteColor() == 0) {
            // A new map on every call, so nothing is shared between calls.
            val paletteCache: MutableMap<String, AlbumColor?> = LinkedHashMap()
            withContext(scope) {
                playUpdate(play, paletteCache)
            }
            val currentTime = System.currentTimeMillis()
            // Pruning only runs when a play was updated.
            KexpDatabase.getInstance().albumColorDao().deleteOlderThan(currentTime - PaletteRepository.CACHE_DURATION)
        }
    }
}
