/*
 * Handles each non-null play: one matching the current metadata id updates the merged data, and
 * any other is added to or replaced in the pending items before playback state is reprocessed.
 */
package app.playback

import androidx.lifecycle.Observer
import app.model.Play
import app.state.MergedLiveData
import org.tornenex.radio.playback.MetadataManager

/** Playback item observer. */
class PlaybackItemObserver(private val manager: MetadataManager) : Observer<Play?> {
    override fun onChanged(play: Play?) {
        if (play == null) return
        // Without current metadata the id is compared against -1.
        if (play.getId() == (manager.currentMetadata?.getId() ?: -1L)) {
            manager.currentMetadata = play
            val mergedData: MergedLiveData = manager.getMergedData()
            // Position falls back to 0 when there is no current episode.
            mergedData.setPlay(play, manager.currentEpisode?.getPosition() ?: 0L)
            return
        }
        val pending: MutableList<Play> = manager.getPendingItems()
        // Matching uses Play equality, so an equal play replaces its entry instead of being added
        // twice.
        val pendingIndex: Int = pending.indexOf(play)
        if (pendingIndex < 0) {
            pending.add(play)
        } else {
            pending.set(pendingIndex, play)
        }
        manager.processPlaybackState(manager.getLastPlaybackState())
    }
}
