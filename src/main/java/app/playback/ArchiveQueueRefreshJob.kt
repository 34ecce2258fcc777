package app.playback

import app.model.Play
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tornenex.radio.playback.MetadataManager

/** Rebuild archive queue and reprocess state. */
suspend fun archiveQueueRefreshJob(manager: MetadataManager) {
    // The start time must be set first, because the queue builder reads it to decide where to trim
    // the playlist.
    manager.updatePlaybackStartTime(
        manager.getLastPlaybackState(),
    )
    val playlist: List<Play> = manager.getCurrentPlaylist()
    // Building runs on the main thread, where the pending items are read, so two refreshes never
    // fill them at once; playback state is reprocessed only after they have been replaced.
    withContext(Dispatchers.Main) { archiveQueueBuilder(manager, playlist) }
    manager.processPlaybackState(manager.getLastPlaybackState())
}
