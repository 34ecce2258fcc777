/*
 * Posts the stored show airing at the given time, or null, to currentShow, which refreshes
 * mediaEntry.
 */
package app.viewmodel

internal suspend fun restoreCurrentlySelectedShow(viewModel: ShowMediaEntryViewModel, currentTime: Long) {
    viewModel.currentShow.postValue(
        viewModel.archiveShowRepository.quickFetchShow(currentTime)
    )
}
