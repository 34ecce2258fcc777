package app.repository

import kotlinx.coroutines.withContext
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.Show

internal suspend fun ShowRepository.updateAirBreaks(airBreaks: List<Show>) = withContext(scope) {
    val playDao = KexpDatabase.getInstance().playDao()
    airBreaks.forEach { show ->
        if (!show.removed) {
            val endDate = show.endDate
            // An endDate of zero or less (the show on the air) is replaced by the current time.
            playDao.updateAirBreak(show.title, show.subtitle, show.tagLine, show.airDate, if (endDate <= 0) System.currentTimeMillis() else endDate)
        }
    }
}
