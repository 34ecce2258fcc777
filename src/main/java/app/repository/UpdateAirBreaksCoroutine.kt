package app.repository

import kotlinx.coroutines.withContext
import org.tornenex.radio.db.KexpDatabase
import rc.Show

internal suspend fun ShowRepository.updateAirBreaks(airBreaks: List<Show>) = withContext(scope) {
    val showDao = KexpDatabase.getInstance().showDao()
    airBreaks.forEach { show ->
        if (!show.isUpToDate) {
            val id = show.updatedAt
            // An updatedAt of zero or less is replaced by the current time.
            showDao.updateAirBreak(show.airBreakStart, show.airBreakEnd(), show.airBreakCount, show.id, if (id <= 0) System.currentTimeMillis() else id)
        }
    }
}
