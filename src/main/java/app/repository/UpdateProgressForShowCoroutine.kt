package app.repository

import kotlinx.coroutines.withContext
import org.tornenex.radio.db.KexpDatabase

internal suspend fun ShowRepository.updateProgressForShow(showId: Long, progress: Long) = withContext(scope) {
    // Stores the show's listening position, stamped with the current time.
    KexpDatabase.getInstance()
        .showDao()
        .updateProgress(showId, progress, System.currentTimeMillis())
}
