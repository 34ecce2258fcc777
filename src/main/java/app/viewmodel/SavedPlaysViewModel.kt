package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.Play
import app.repository.PlayRepositories
import app.repository.paletteSavedPlaysUpdate
import kotlinx.coroutines.launch
import org.tornenex.radio.db.entity.SavedPlayEntity

/**
 * The saved tracks screen's model: the saved rows as plays, and the undo of a removal.
 */
class SavedPlaysViewModel : ViewModel() {
    private val savedRepository = PlayRepositories.getInstance().savedPlayRepository

    init {
        // The saved plays take their album colours, as the live list's palette pass gives its plays.
        val palette = PlayRepositories.getInstance().paletteRepository
        viewModelScope.launch(palette.scope) { palette.paletteSavedPlaysUpdate(this) }
    }

    fun toPlays(saved: List<SavedPlayEntity>?): List<Play> = saved.orEmpty()

    /** Saves the removed play again; its entry is still there until the purge. */
    suspend fun restorePlay(play: Play) = savedRepository.addSavedPlay(play)
}
