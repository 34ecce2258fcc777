package app.viewmodel

import app.repository.refreshCurrentLivePlay
import app.repository.refreshShows
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows refresh first in the show repository's scope; the live-play refresh starts only after that
 * one returns.
 */
suspend fun RefreshDataCoroutine(viewModel: HomeViewModel) {

    withContext(viewModel.showRepository.scope) {
        viewModel.showRepository.refreshShows()
    }

    withContext(Dispatchers.IO) {
        refreshCurrentLivePlay(viewModel.playRepository)
    }

}

