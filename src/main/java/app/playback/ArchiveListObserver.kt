/*
 * On each plays-list change, stores it as the current playlist and launches an archive queue
 * refresh.
 */
package app.playback

import androidx.lifecycle.Observer
import app.model.Play
import org.tornenex.radio.playback.MetadataManager

/** Archive list observer. */
class ArchiveListObserver(private val manager: MetadataManager) : Observer<List<Play>?> {
    override fun onChanged(list: List<Play>?) {
        // A null list is stored as empty.
        manager.setCurrentPlaylist(list ?: emptyList())
        manager.lifecycleScope.launchWhenStarted { archiveQueueRefreshJob(manager) }
    }
}
