/*
 * Gives one live play its color. It tries the per-pass cache, then the stored album colors, then a
 * palette fetch on the repository dispatcher, and writes the color onto the play row along with
 * the refreshed album color.
 */
package app.repository

import kotlinx.coroutines.withContext
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.AlbumColor
import org.tornenex.radio.db.entity.PlayEntity
import app.model.Play

internal suspend fun PaletteRepository.playUpdate(play: Play, paletteCache: MutableMap<String, AlbumColor?>): Any {
    val paletteKey = play.paletteKey ?: play.thumbnailUri
    // With no usable key, the play gets defaultColor and is inserted without any lookup.
    if (paletteKey == null || paletteKey.isBlank()) {
        val playEntity = PlayEntity(play)
        playEntity.color = defaultColor
        return KexpDatabase.getInstance().playDao().insertAll(listOf(playEntity))
    }
    var color = paletteCache[paletteKey]
    if (color == null) {
        color = KexpDatabase.getInstance().albumColorDao().find(paletteKey)
        if (color == null) {
            color = withContext(dispatcher) {
                fetchPalette(paletteKey)
            }
        }
    }
    color?.let {
        val playEntity = PlayEntity(play)
        playEntity.color = it.color
        playEntity.textColor = it.textColor
        // A fresh updated time keeps this color out of the age-based album color cleanup.
        it.updated = System.currentTimeMillis()
        KexpDatabase.getInstance().runInTransaction {
            KexpDatabase.getInstance().playDao().update(playEntity)
            KexpDatabase.getInstance().albumColorDao().insert(it)
        }
    }
    paletteCache[paletteKey] = color
    return Unit
}
