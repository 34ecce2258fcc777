/*
 * Runs updatePaletteForPlay for a play, which may be null, within the palette repository's scope
 * context.
 */
package app.viewmodel

import app.model.Play
import app.repository.updatePaletteForPlay
import kotlinx.coroutines.withContext

internal suspend fun LatestPlayCoroutine(viewModel: HomeViewModel, play: Play?) =
    withContext(viewModel.paletteRepository.scope) {
        viewModel.paletteRepository.updatePaletteForPlay(play)
    }
