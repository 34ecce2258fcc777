package app.repository

import kotlinx.coroutines.withContext
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.Show

internal suspend fun ShowRepository.updateAirBreaks(airBreaks: List<Show>) = withContext(scope) {
    val showDao = KexpDatabase.getInstance().playDao()
    airBreaks.forEach { show ->
        if (!show.isUpToDate) {
            val id = show.updatedAt
            // An updatedAt of zero or less is replaced by the current time.
            showDao.updateAirBreak(show.airBreakStart, show.airBreakEnd(), show.airBreakCount, show.airDate, if (id <= 0) System.currentTimeMillis() else id)
        }
    }
}
