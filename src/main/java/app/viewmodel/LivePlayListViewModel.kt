/*
 * Keeps a LiveData list of plays from a chosen start timestamp onward and refreshes palettes for
 * the range each emission covers. refreshRange fetches the range from the repository and moves the
 * trigger only after that fetch returns, so observers switch to the new query afterwards.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.Play
import app.repository.PlayRepositories
import kotlinx.coroutines.launch

class LivePlayListViewModel : ViewModel() {

    private val playRepository = PlayRepositories.getInstance().playRepository

    val showRepository = PlayRepositories.getInstance().showRepository

    private val paletteRepository = PlayRepositories.getInstance().paletteRepository

    private val timestampTrigger = MutableLiveData<Long?>()

    /**
     * end bounds only the fetch; the observed query always runs open-ended from start.
     */
    fun refreshRange(start: Long, end: Long) {
        viewModelScope.launch {
            playRepository.fetchPlaysWithDefaults(start, end)
            timestampTrigger.value = start

        }
    }

    val livePlays: LiveData<List<Play>?> = Transformations
            .switchMap(timestampTrigger) {
                Transformations
                    .map(playRepository.getPlaysInRange(it ?: System.currentTimeMillis(), Long.MAX_VALUE)) {
                        it?.let {
                            // The palette update spans the last (oldest) to first timestamps; null or empty
                            // lists skip it and pass through unchanged.
                            if (it.isNotEmpty()) {
                                viewModelScope.launch {
                                    paletteRepository.updatePaletteForRange(it.last().timestamp, it.first().timestamp, false)
                                }
                            }
                        }
                        it
                    }
            }
}
