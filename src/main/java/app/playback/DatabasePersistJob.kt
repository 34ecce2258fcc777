package app.playback

import app.repository.ShowRepository as CacheRepository
import app.repository.updateProgressForShow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import org.tornenex.radio.playback.PersistenceManager

/** Database persist coroutine. */
suspend fun databasePersistJob(manager: PersistenceManager, position: Long) {
    val settings: CacheRepository = manager.getSettingsStore()
    val lastId: Long = manager.getLastStopTime()
    // Suspends until the progress update finishes, running in the cache repository's scope
    // context.
    withContext(settings.scope) { settings.updateProgressForShow(lastId, position) }
}

/** The job as Java callers queue it: persists the position when run. */
class DatabasePersistJob(
    private val manager: PersistenceManager,
    private val position: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = databasePersistJob(manager, position)
}
