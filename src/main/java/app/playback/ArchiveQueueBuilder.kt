package app.playback

import app.model.Play
import org.tornenex.radio.playback.MetadataManager

/** Build archive queue on the main thread, which alone uses the pending items. */
suspend fun archiveQueueBuilder(manager: MetadataManager, playlist: List<Play>): Boolean {
    val startTime: Long = manager.getPlaybackStartTime()
    var playlistContent: List<Play> = playlist
    // index of the first play at or before the playback start time
    val firstPlayedIndex: Int = playlistContent.indexOfFirst { row -> row.getTimestamp() <= startTime }
    // Index 0 or -1 keeps the whole list; with timestamps 300, 200, 100 and start 250, index 1
    // keeps 300 and 200.
    if (firstPlayedIndex > 0) {
        playlistContent = playlistContent.subList(0, firstPlayedIndex + 1)
    }
    // replace contents
    manager.getPendingItems().clear()
    // custom comparator sort
    val sorted: List<Play> = playlistContent.sortedWith(TimestampComparator())
    // Pending is cleared first, so this returns false when nothing was added.
    return manager.getPendingItems().addAll(sorted)
}
