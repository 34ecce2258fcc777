package app.viewmodel

import app.repository.PurgeDeletedSavedPlaysCoroutine
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the saved-play purge on Dispatchers.IO and suspends until it finishes.
 */
suspend fun PurgeDeletedCoroutine(viewModel: PlayViewModel) {

    withContext(Dispatchers.IO) {
        PurgeDeletedSavedPlaysCoroutine()
    }
}

/** The purge as the lists start it when they pause. */
fun PlayViewModel.purgeDeleted() = viewModelScope.launch { PurgeDeletedCoroutine(this@purgeDeleted) }
