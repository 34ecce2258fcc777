/*
 * Suspends while the show repository refreshes its shows in the context held by the repository's
 * scope.
 */
package app.viewmodel

import app.repository.refreshShows
import kotlinx.coroutines.withContext

suspend fun RefreshShowsCoroutine(viewModel: ShowViewModel) {

    withContext(viewModel.repository.scope) {
        viewModel.repository.refreshShows()
    }
}
