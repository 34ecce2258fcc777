package app.playback

import app.repository.ShowRepository
import app.repository.updateProgressForShow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.tornenex.radio.playback.PersistenceManager

/** Database persist coroutine. */
suspend fun databasePersistJob(manager: PersistenceManager, position: Long) {
    val showRepository: ShowRepository = manager.getShowRepository()
    val showId: Long = manager.showId
    // Suspends until the progress update finishes, running in the show repository's scope
    // context.
    withContext(showRepository.scope) { showRepository.updateProgressForShow(showId, position) }
}

/** The job as Java callers queue it: persists the position when run. */
class DatabasePersistJob(
    private val manager: PersistenceManager,
    private val position: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = databasePersistJob(manager, position)
}
