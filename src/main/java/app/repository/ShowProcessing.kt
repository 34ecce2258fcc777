package app.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import org.tornenex.radio.db.entity.Show
import java.util.concurrent.TimeUnit

/**
 * Process the show list, marking duplicate and upcoming shows as removed.
 *
 * @param scope The scope whose cancellation stops the processing
 * @param allShows The list of shows to process
 */
internal suspend fun ShowRepository.processShows(scope: CoroutineScope, allShows: List<Show>) {
    var previousId: Long = Long.MAX_VALUE
    var previousAirTime: Long = 0
    var index = 0
    var previousShowIndex = -1
    allShows.forEach {
        val currentIndex = index ++
        scope.ensureActive()
        // Air time of the last kept show, or 0 before any show is kept.
        it.endDate = previousAirTime

        // No kept show before this one, or the last kept one aired more than 15 minutes later
        val noPrevious = previousAirTime == 0L ||
                previousAirTime > it.timestamp + TimeUnit.MINUTES.toMillis(15L)

        // Within 15 minutes of the last kept show only the higher id survives, and the replacing
        // show takes over the replaced one's endDate.
        val removeShow = when {
            isDuplicateOrUpcoming(it, currentIndex, allShows) -> true
            noPrevious -> false
            previousId < it.id -> {
                val previousShow = allShows[previousShowIndex]
                previousShow.removed = true
                it.endDate = previousShow.endDate
                false
            }
            else -> true
        }
        it.removed = removeShow
        if (!removeShow) {
            previousShowIndex = currentIndex
            previousAirTime = it.timestamp
            previousId = it.id
        }
    }
}

/**
 * Whether the show has not started yet or repeats a show with the same title and intro
 * found nearby in the list.
 */
private fun isDuplicateOrUpcoming(show: Show, index: Int, shows: List<Show>): Boolean {
    if (show.timestamp > System.currentTimeMillis()) {
        return true
    }
    // At either end of the list the show stands in as its own neighbour.
    val prev = if (index > 0) shows[index - 1] else show
    val next = if (index + 1 < shows.size) shows[index + 1] else show
    // Ids one above and one below, for example 101, 100, 99, keep the show without a search.
    // prev's removed flag is from this pass; next has not been marked in it yet.
    if (!prev.removed &&
        !next.removed &&
        show.id + 1 == prev.id &&
        show.id - 1 == next.id
    ) {
        return false
    }
    val id = show.id
    val nextId = next.id
    if (id >= nextId) {
        val prevId = prev.id
        val toNext = id - nextId
        val toPrev = prevId - id
        // When the id gap to next is at least the gap to prev, later entries are never searched.
        if (toNext >= toPrev) {
            if (id > prevId || toNext > toPrev) {
                // Search the earlier entries of the list
                for (i in index - 1 downTo 0) {
                    val other = shows[i]
                    if (other.removed) {
                        continue
                    }
                    // An earlier entry with the same title and intro airing more than 6 hours
                    // later makes this a duplicate.
                    if (other.title == show.title && other.intro == show.intro &&
                        other.timestamp > show.timestamp + TimeUnit.HOURS.toMillis(6L)
                    ) {
                        return true
                    }
                    // Stop at an earlier entry with a higher id airing over an hour later, or at
                    // any entry airing over a day later.
                    if (other.id > show.id && other.timestamp > show.timestamp + TimeUnit.HOURS.toMillis(1L)) {
                        break
                    }
                    if (other.timestamp > show.timestamp + TimeUnit.DAYS.toMillis(1L)) {
                        break
                    }
                }
            }
            return false
        }
    }
    // Search the later entries of the list
    for (i in index + 1 until shows.size) {
        val other = shows[i]
        if (other.removed) {
            continue
        }
        // A later entry with the same title and intro is a duplicate if it aired over 6 hours
        // earlier, or has a higher id and aired at most 15 minutes earlier.
        if (other.title == show.title && other.intro == show.intro &&
            (other.timestamp < show.timestamp - TimeUnit.HOURS.toMillis(6L) ||
                    other.id > show.id && other.timestamp > show.timestamp - TimeUnit.MINUTES.toMillis(15L))
        ) {
            return true
        }
        // Stop at a later entry with a lower id airing over an hour earlier, or at any entry
        // airing over a day earlier.
        if (other.id < show.id && other.timestamp < show.timestamp - TimeUnit.HOURS.toMillis(1L) ||
            other.timestamp < show.timestamp - TimeUnit.DAYS.toMillis(1L)
        ) {
            return false
        }
    }
    return false
}
