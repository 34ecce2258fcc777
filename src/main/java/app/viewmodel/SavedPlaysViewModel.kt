package app.viewmodel

import androidx.lifecycle.ViewModel
import app.model.Play
import app.repository.PlayRepositories
import org.tornenex.radio.db.entity.SavedPlayEntity

/**
 * The saved tracks screen's model: the saved rows as plays, and the undo of a removal.
 */
class SavedPlaysViewModel : ViewModel() {
    private val savedRepository = PlayRepositories.getInstance().savedPlayRepository

    fun toPlays(saved: List<SavedPlayEntity>?): List<Play> = saved.orEmpty()

    /** Saves the removed play again; its entry is still there until the purge. */
    suspend fun restorePlay(play: Play) = savedRepository.addSavedPlay(play)
}
