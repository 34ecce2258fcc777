package app.playback

import app.repository.ShowRepository as CacheRepository
import app.repository.updateProgressForShow
import kotlinx.coroutines.withContext
import org.tornenex.radio.playback.PersistenceManager

/** Database persist coroutine. */
suspend fun databasePersistJob(manager: PersistenceManager, position: Long) {
    val settings: CacheRepository = manager.getSettingsStore()
    val lastId: Long = manager.getLastStopTime()
    // Suspends until the progress update finishes, running in the cache repository's scope
    // context.
    withContext(settings.scope) { settings.updateProgressForShow(lastId, position) }
}
