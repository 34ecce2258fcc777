package app.viewmodel

import app.repository.PurgeDeletedSavedPlaysCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the saved-play purge on Dispatchers.IO and suspends until it finishes.
 */
suspend fun PurgeDeletedCoroutine(viewModel: PlayViewModel) {

    withContext(Dispatchers.IO) {
        PurgeDeletedSavedPlaysCoroutine()
    }
}
