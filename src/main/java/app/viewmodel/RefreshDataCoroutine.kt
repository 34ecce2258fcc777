package app.viewmodel

import app.repository.refreshCurrentLivePlay as RefreshCurrentLivePlayCoroutine
import app.repository.refreshShows
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows refresh first in the sync repository's scope; the live-play refresh starts only after that
 * one returns.
 */
suspend fun RefreshDataCoroutine(viewModel: HomeViewModel) {

    withContext(viewModel.syncRepository.scope) {
        viewModel.syncRepository.refreshShows()
    }

    withContext(Dispatchers.IO) {
        RefreshCurrentLivePlayCoroutine(viewModel.playRepository)
    }

}

