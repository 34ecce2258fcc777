package app.viewmodel

import app.repository.ShowRepository
import app.repository.refreshShows
import kotlinx.coroutines.withContext

/**
 * Runs in the context taken from repository.scope and suspends until the refresh completes.
 */
suspend fun RefreshShowsCoroutine(viewModel: ShowViewModel) {

    withContext(viewModel.repository.scope) {
        RefreshShowsCoroutine(viewModel.repository)
    }
}

/** The repository's refresh under the name called above. */
private suspend fun RefreshShowsCoroutine(repository: ShowRepository) = repository.refreshShows()
