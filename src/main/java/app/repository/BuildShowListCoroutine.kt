package app.repository

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.tornenex.radio.db.entity.Show
import org.tornenex.radio.network.model.ShowListResponse
import java.util.ArrayList

internal suspend fun ShowRepository.updateShows(
    showListResponse: List<ShowListResponse.ShowResponse>,
    existingShows: Map<Long, Show>
): List<Show> = coroutineScope {
    val shows: MutableList<Show> = ArrayList(showListResponse.size)
    // Stops before any entity is built if the caller was already cancelled.
    ensureActive()
    for (showResponse in showListResponse) {
        val show = Show(showResponse)
        val existingShow = existingShows[show.id]
        if (existingShow != null) {
            // Carries the stored listening progress and update time over so an existing show keeps
            // them instead of starting without them.
            show.progress = existingShow.progress
            show.updateTime = existingShow.updateTime
        }
        shows.add(show)
    }
    // Sorting happens before processing, so processShows always receives shows in date order.
    shows.sortWith(ShowComparators.getCompareByShowDate())

    // Hand the sorted list to further processing on the repository's dispatcher
    withContext(scope) {
        processShows(this, shows)
    }
    // The same list that processShows received is returned.
    shows
}
