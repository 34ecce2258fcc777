package app.viewmodel

import app.model.Play
import kotlinx.coroutines.withContext

internal suspend fun LatestPlayCoroutine(viewModel: HomeViewModel, play: Play) =
    withContext(viewModel.livePlayRepository.scope) {
        UpdatePaletteCoroutine(play, viewModel.livePlayRepository)
    }
