package app.playback

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import androidx.lifecycle.LiveData
import app.repository.ShowRepository as CacheRepository
import app.media2.MediaMetadataFactory
import app.media2.ShowMediaId
import app.model.Play
import app.model.Episode as Track
import util.MetadataDispatch as MediaSessionHelper
import app.state.MergedLiveData
import org.tornenex.radio.playback.MetadataManager

/** Resolve the archive show of the current queue item and subscribe to its plays list. */
suspend fun archivePlaySourcesJob(manager: MetadataManager) {
    // Returns without changes when the last queue id has no queue item or the item has no media
    // id.
    val queueItem: QueueItem = QueueManager.getInstance().getItemById(manager.getLastQueueId()) ?: return
    val mediaId: String = queueItem.getDescription().getMediaId() ?: return
    // Only show media ids go on; any other item leaves the current song and sources untouched.
    if (!ShowMediaId.isShowMediaId(mediaId)) return
    val showId: Long = ShowMediaId.parse(mediaId).getShowId()
    val cacheRepository: CacheRepository = manager.getCacheRepository()
    val track: Track? = cacheRepository.fetchShowById(showId)
    // A show missing from the cache sets the current song to null and subscribes no history
    // source.
    if (track == null) {
        manager.setCurrentSong(track)
        return
    }
    val mergedData: MergedLiveData = manager.getMergedData()
    val compat: MediaMetadataCompat = MediaMetadataFactory.fromTrack(track)
    MediaSessionHelper.dispatch(
        mergedData.looper,
        compat,
        mergedData,
    )
    // Plays are limited to the show's start and end time, and this source is recorded on the
    // manager before it joins the merged data.
    val historySource: LiveData<out List<Play>> =
        manager.getMetadataRepository().getPlaysInRange(
            track.getStartTime(),
            track.getEndTime(),
        )
    manager.setHistorySource(historySource)
    mergedData.addSource(historySource, ArchiveListObserver(manager))
    // The fetch is requested only after the observer is attached.
    manager.getMetadataRepository().fetchPlaysWithDefaults(
            track.getStartTime(),
            track.getEndTime(),
    )
    manager.setCurrentSong(track)
}
