/*
 * Emits an episode list into a LiveData builder scope according to the chosen filter type. Empty
 * input and NONE both rebuild the view model's filter lists and emit directly. Date, host and
 * title filtering run the matching ShowViewModel method on Dispatchers.Default, then emit the
 * result back on the caller's context.
 */
package app.viewmodel

import androidx.lifecycle.LiveDataScope
import app.model.Episode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FilterDataCoroutine(
    it: LiveDataScope<List<Episode>>,
    shows: List<Episode>,
    viewModel: ShowViewModel,
    filterType: ShowViewModel.FilterType
) {
    // The emptiness check comes first, so for every filter type an empty list never reaches a
    // filter method.
    when {
        shows.isEmpty() -> {
            viewModel.buildFilterLists(shows)
            it.emit(emptyList())
        }

        else -> when (filterType) {
            ShowViewModel.FilterType.NONE -> {
                viewModel.buildFilterLists(shows)
                it.emit(shows)
            }

            ShowViewModel.FilterType.AIR_DATE -> {
                val data = withContext(Dispatchers.Default) {
                    FilterByDateCoroutine(viewModel, shows)
                }
                it.emit(data)
            }

            ShowViewModel.FilterType.HOST -> {
                val data = withContext(Dispatchers.Default) {
                    FilterByHostCoroutine(viewModel, shows)
                }
                it.emit(data)
            }

            ShowViewModel.FilterType.TITLE -> {
                val data = withContext(Dispatchers.Default) {
                    FilterByShowTitleCoroutine(viewModel, shows)
                }
                it.emit(data)
            }
        }
    }
}

/**
 * Thin suspend wrappers that run in whatever context the caller supplies, here
 * Dispatchers.Default.
 */
suspend fun FilterByDateCoroutine(viewModel: ShowViewModel, shows: List<Episode>) = viewModel.filterByDate(shows)

suspend fun FilterByHostCoroutine(viewModel: ShowViewModel, shows: List<Episode>) = viewModel.filterByHost(shows)

suspend fun FilterByShowTitleCoroutine(viewModel: ShowViewModel, shows: List<Episode>) = viewModel.filterByShowTitle(shows)
