/*
 * Fetches shows from the API from a start time, passes them with the stored shows keyed by id to
 * updateShows, and saves the result. A failed call, an unsuccessful response or an empty result
 * gives an empty list with nothing written. On success, old shows are pruned, lastUpdate and
 * currentEpisode are refreshed, and air breaks are updated in a launched coroutine that the return
 * does not wait for.
 */
package app.repository

import logging.Logger
import org.tornenex.radio.network.api.NetworkCalls
import app.media.Dates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.Show

internal suspend fun ShowRepository.fetchShowsFromNetwork(scope: CoroutineScope, startTime: Long): List<Show> {
    val formattedTime = Dates.formatTimestamp(startTime)
    val call = api.getShows(formattedTime, 200)
    val response = NetworkCalls.execute(call)
        ?: return emptyList()
    if (!response.isSuccessful) {
        NetworkCalls.logFailure(response, call)
        return emptyList()
    }
    scope.ensureActive()
    val shows = response.body()
    // A next page means the 200 requested were not enough; it is only logged, not fetched.
    if (shows?.next != null) {
        Logger.debug("Expected all shows in one fetch need %d, got %d", shows.count, shows.results?.size)
    }
    val showDao = KexpDatabase.getInstance().showDao()
    val results = shows?.results
    if (results.isNullOrEmpty()) {
        return emptyList()
    }
    val existingShows = showDao.getAll().first()
        .associateBy { it.id }
    val allShows = withContext(dispatcher) {
        updateShows(results, existingShows)
    }
    showDao.upsertAll(allShows)
    showDao.deleteBefore(Dates.defaultStartTime())
    lastUpdate = showDao.getLastUpdate()
    ShowRepository.currentEpisode = allShows.last()
    scope.launch {
        withContext(dispatcher) {
            updateAirBreaks(allShows)
        }
    }
    return allShows
}
