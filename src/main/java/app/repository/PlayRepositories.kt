package app.repository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

// Singleton repository manager with lazy initialized sub-repositories
class PlayRepositories private constructor(
    // Dispatcher for IO operations
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    // Lazy-initialized repositories - only created when first accessed
    private val playRepositoryLazy by lazy { PlayRepository() }
    private val savedPlayRepositoryLazy by lazy { SavedPlayRepository() }
    private val showRepositoryLazy by lazy { ShowRepository(ioDispatcher) }
    private val archiveShowRepositoryLazy by lazy { ArchiveShowRepository() }
    private val paletteRepositoryLazy by lazy { PaletteRepository(ioDispatcher) }

    // Public getters for repositories
    val paletteRepository: PaletteRepository get() = paletteRepositoryLazy
    /**
     * Each getter builds its repository on the first call and returns that same object afterwards.
     */
    val playRepository: PlayRepository get() = playRepositoryLazy
    val savedPlayRepository: SavedPlayRepository get() = savedPlayRepositoryLazy
    val showRepository: ShowRepository get() = showRepositoryLazy
    val archiveShowRepository: ArchiveShowRepository get() = archiveShowRepositoryLazy

    companion object {
        // Singleton instance, created under a lock
        @Volatile
        private var INSTANCE: PlayRepositories? = null
        private val lock = ReentrantLock()

        // Gets or creates singleton instance
        fun getInstance(): PlayRepositories {
            // The volatile read skips the lock once the instance is set. The second check under
            // the lock stops two threads from each creating one.
            return INSTANCE ?: lock.withLock {
                INSTANCE ?: PlayRepositories().also { INSTANCE = it }
            }
        }
    }
}
