package app.repository

import app.model.Episode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tornenex.radio.db.KexpDatabase

/**
 * The shows a screen is about to play, as stored; their archive stream timelines are built by
 * fetchMediaEntry.
 */
class ArchiveShowRepository {

    /** The stored show on the air at the given time, without going to the network. */
    suspend fun quickFetchShow(time: Long): Episode? = withContext(Dispatchers.IO) {
        KexpDatabase.getInstance().showDao().getShowByAirDate(time)
    }
}
