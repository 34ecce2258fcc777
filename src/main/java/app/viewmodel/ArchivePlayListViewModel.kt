/*
 * Holds the plays of one archived show for display. updateShowId loads the show into showSource.
 * playList then switches to the stored plays between the show's start and end. Each time that list
 * emits, a palette refresh for the same range is launched.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.Episode
import app.model.Play
import app.repository.PlayRepositories
import kotlinx.coroutines.launch

class ArchivePlayListViewModel : ViewModel() {
    internal val showRepository = PlayRepositories.getInstance().showRepository
    internal val playListRepository = PlayRepositories.getInstance().playRepository
    private val paletteRepository = PlayRepositories.getInstance().paletteRepository

    internal val showSource = MutableLiveData<Episode>()
    val playList: LiveData<List<Play>> = Transformations.switchMap(showSource) { show ->
        if (show != null) {
            // A show whose end lies before its start counts as still running, so the range ends at
            // the current time.
            val end = if (show.endTime() >= show.startTime()) {
                show.endTime()
            } else {
                System.currentTimeMillis()
            }
            Transformations.map(playListRepository.getPlaysInRange(show.startTime(), end)) {
                viewModelScope.launch {
                    paletteRepository.updatePaletteForRange(show.startTime(), end, true)
                }
                it
            }
        } else {
            Transformations.map(playListRepository.getPlaysInRange(0, 1)) { it }
        }
    }

    /** Loads the show with this id and fetches its plays. */
    fun updateShowId(id: Long) = viewModelScope.launch { updateShowId(this@ArchivePlayListViewModel, id) }
}
