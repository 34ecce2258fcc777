package app.playback

import app.data.CacheRepository
import app.repository.UpdateProgressForShowCoroutine
import kotlinx.coroutines.withContext
import org.tornenex.radio.playback.PersistenceManager

/** Database persist coroutine. */
suspend fun databasePersistJob(manager: PersistenceManager, position: Long) {
    val settings: CacheRepository = manager.getSettingsStore()
    val lastId: Long = manager.getLastStopTime()
    // Suspends until the progress update finishes, running in the cache repository's scope
    // context.
    withContext(settings.getScope(), UpdateProgressForShowCoroutine(lastId, position))
}
