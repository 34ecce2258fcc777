/*
 * Reloads shows from the network, starting one hour before the last update, or from the default
 * start time when no update has happened yet.
 */
package app.repository

import app.media.Dates
import kotlinx.coroutines.withContext
import org.tornenex.radio.db.entity.Show
import java.util.concurrent.TimeUnit

internal suspend fun ShowRepository.refreshShows(): List<Show> = withContext(scope) {
    val since = lastUpdate.takeIf { it > 0L }?.minus(TimeUnit.HOURS.toMillis(1))
        ?: Dates.defaultStartTime()

    withContext(scope) { fetchShowsFromNetwork(this, since) }
}
