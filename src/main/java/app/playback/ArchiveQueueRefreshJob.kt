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
    // Building runs on the IO dispatcher; playback state is reprocessed only after the pending
    // items have been replaced.
    withContext(Dispatchers.IO) { archiveQueueBuilder(manager, playlist) }
    manager.processPlaybackState(manager.getLastPlaybackState())
}
