package app.repository

import app.model.Play
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.SavedPlayEntity

/**
 * Saves the play: a saved entry is added for it, or its entry is brought back when it was removed
 * and not yet purged, and the plays of the track are marked saved.
 */
internal fun addSavedPlayTransaction(database: KexpDatabase, play: Play) = Runnable {
    val repository = PlayRepositories.getInstance().savedPlayRepository
    val now = System.currentTimeMillis()
    val savedPlay = SavedPlayEntity(play)
    savedPlay.savedPlay = true
    savedPlay.deleted = false
    savedPlay.updateTime = now
    // The track may already have an entry (song, artist and album are unique)
    if (database.savedPlayDao().insert(savedPlay) == -1L) {
        repository.getSavedPlayEntity(database, play)?.let {
            it.deleted = false
            it.updateTime = now
            database.savedPlayDao().update(it)
        }
    }
    repository.markPlaysSaved(database, play, true)
}

/**
 * Removes the play from the saved plays: its entry is marked deleted (purged later, so that the
 * removal can be undone) and the plays of the track are marked not saved.
 */
internal fun deleteSavedPlayTransaction(database: KexpDatabase, repository: SavedPlayRepository, play: Play) = Runnable {
    repository.getSavedPlayEntity(database, play)?.let {
        it.deleted = true
        it.updateTime = System.currentTimeMillis()
        database.savedPlayDao().update(it)
    }
    repository.markPlaysSaved(database, play, false)
}
