package app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.Logger
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.Show
import org.tornenex.radio.network.api.RadioApiProvider

class ShowRepository(val scope: CoroutineDispatcher = Dispatchers.IO) {

    val api = RadioApiProvider.getInstance().api
    internal var lastUpdate: Long = 0

    /** Where show lists are built: work for the processor, not for the repository's dispatcher. */
    internal val dispatcher: CoroutineDispatcher = Dispatchers.Default

    fun observeShowFlow(): Flow<Show?> = KexpDatabase.getInstance().showDao().observeShows()

    /**
     * Returns the stored show for the given id, fetching it from the network when it is missing
     * and looking for a newer show when the stored one is stale.
     */
    suspend fun fetchShowById(showId: Long): Show? = withContext(scope) {
        val dao = KexpDatabase.getInstance().showDao()
        // A show with no stored entry is fetched by air date instead.
        val show = dao.getShow(showId) ?: return@withContext fetchShowFromNetwork(showId)
        // If the show isn't stale return it.
        if (!show.stale) return@withContext show
        // If there happens to be a good show already use it
        val oldTime = show.airDate
        // 1000 * 60 * 20 = 1,200,000 ms.
        val twentyMinutes = 1000L * 60L * 20L
        val goodTime = oldTime + twentyMinutes
        val altGood = dao.getShowByAirDate(goodTime)
        if (altGood != null) {
            return@withContext altGood
        } else { // Otherwise compare against the latest stored show
            val latestShow = dao.observeShows().first()
            // The elvis binds first: goodTime is compared against the latest air date, or against
            // now when nothing is stored. With nothing stored and goodTime in the future, this
            // returns null.
            if (goodTime > latestShow?.airDate ?: System.currentTimeMillis()) {
                return@withContext latestShow
            } else {
                // Reached when goodTime is not later than the latest stored air date.
                Logger.warn("Failed to find valid show for show: %d and airDate: %d", showId, goodTime)
                // Fall back to the stale show
                return@withContext show
            }
        }
    }

    companion object {
        @JvmField
        var currentEpisode: Show? = null
    }
}
