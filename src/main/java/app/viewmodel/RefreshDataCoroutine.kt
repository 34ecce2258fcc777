package app.viewmodel

import app.repository.RefreshCurrentLivePlayCoroutine
import app.repository.RefreshShowsCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows refresh first in the sync repository's scope; the live-play refresh starts only after that
 * one returns.
 */
suspend fun RefreshDataCoroutine(viewModel: HomeViewModel) {

    withContext(viewModel.syncRepository.scope) {
        RefreshShowsCoroutine(viewModel.syncRepository)
    }

    withContext(Dispatchers.IO) {
        RefreshCurrentLivePlayCoroutine(viewModel.playRepository)
    }

}
