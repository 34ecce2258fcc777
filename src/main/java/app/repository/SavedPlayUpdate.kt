/*
 * Uses the same lookup chain as for live plays, applied to a saved play: the cache, then the
 * stored album color, then fetchPalette on the repository dispatcher. The result colors the saved
 * play row.
 */
package app.repository

import kotlinx.coroutines.withContext
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.AlbumColor
import org.tornenex.radio.db.entity.SavedPlayEntity
import app.model.Play

internal suspend fun PaletteRepository.savedPlayUpdate(
    play: Play,
    paletteCache: MutableMap<String, AlbumColor?>
): Any {
    // thumbnailUri is used only when paletteKey is null.
    val paletteKey = play.paletteKey ?: play.thumbnailUri
    if (paletteKey == null || paletteKey.isBlank()) {
        val playEntity = SavedPlayEntity(play)
        playEntity.color = defaultColor
        return KexpDatabase.getInstance().savedPlayDao().insert(playEntity)
    }
    // A cached null counts as a miss, so a key that resolved to nothing is looked up again for
    // each later play.
    var color = paletteCache[paletteKey]
    if (color == null) {
        color = KexpDatabase.getInstance().albumColorDao().find(paletteKey)
        if (color == null) {
            color = withContext(dispatcher) { fetchPalette(paletteKey) }
        }
    }
    color?.let {
        val playEntity = SavedPlayEntity(play)
        playEntity.color = it.color
        playEntity.textColor = it.textColor
        it.updated = System.currentTimeMillis()
        // The saved play update and the album color insert are committed together.
        KexpDatabase.getInstance().runInTransaction {
            KexpDatabase.getInstance().savedPlayDao().update(playEntity)
            KexpDatabase.getInstance().albumColorDao().insert(it)
        }
    }
    paletteCache[paletteKey] = color
    return Unit
}
