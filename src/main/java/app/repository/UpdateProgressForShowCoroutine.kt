package app.repository

import kotlinx.coroutines.withContext
import org.tornenex.radio.db.KexpDatabase

internal suspend fun ShowRepository.updateProgressForShow(minStart: Long, maxEnd: Long) = withContext(scope) {
    // Stamps the minStart to maxEnd range with the current time.
    KexpDatabase.getInstance()
        .showDao()
        .updateProgress(minStart, maxEnd, System.currentTimeMillis())
}
