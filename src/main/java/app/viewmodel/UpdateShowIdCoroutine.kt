/*
 * Puts the show with this id, or null, into showSource, which refreshes the play list. For a found
 * show it then fetches the plays from start to end, or to now when the end comes before the start.
 */
package app.viewmodel

internal suspend fun updateShowId(archivePlayListViewModel: ArchivePlayListViewModel, id: Long) {
    val show = archivePlayListViewModel.showRepository.fetchShowById(id)
    archivePlayListViewModel.showSource.value = show
    if (show != null) {
        val repository = archivePlayListViewModel.playListRepository

        val end = if (show.endTime() >= show.startTime()) {
            show.endTime()
        } else {
            System.currentTimeMillis()
        }
        repository.fetchPlaysWithDefaults(show.startTime(), end)
    }
}
