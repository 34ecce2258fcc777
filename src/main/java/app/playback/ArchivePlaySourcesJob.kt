package app.playback

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat.QueueItem
import androidx.lifecycle.LiveData
import app.repository.ShowRepository
import app.media2.MediaMetadataFactory
import app.media2.ShowMediaId
import app.model.Play
import app.model.Episode
import util.MetadataDispatch
import app.state.MergedLiveData
import org.tornenex.radio.playback.MetadataManager

/** Resolve the archive show of the current queue item and subscribe to its plays list. */
suspend fun archivePlaySourcesJob(manager: MetadataManager) {
    // Returns without changes when the last queue id has no queue item or the item has no media
    // id.
    val queueItem: QueueItem = QueueManager.instance.getItemById(manager.getLastQueueId()) ?: return
    val mediaId: String = queueItem.getDescription().getMediaId() ?: return
    // Only show media ids go on; any other item leaves the current episode and sources untouched.
    if (!ShowMediaId.isShowMediaId(mediaId)) return
    val showId: Long = ShowMediaId.parse(mediaId).showId
    val showRepository: ShowRepository = manager.getShowRepository()
    val episode: Episode? = showRepository.fetchShowById(showId)
    // A show missing from the cache sets the current episode to null and subscribes no history
    // source.
    if (episode == null) {
        manager.currentEpisode = episode
        return
    }
    val mergedData: MergedLiveData = manager.getMergedData()
    val compat: MediaMetadataCompat = MediaMetadataFactory.fromEpisode(episode)
    MetadataDispatch.dispatch(
        mergedData.looper,
        compat,
        mergedData,
    )
    // Plays are limited to the show's start and end time, and this source is recorded on the
    // manager before it joins the merged data.
    val historySource: LiveData<out List<Play>> =
        manager.getPlayRepository().getPlaysInRange(
            episode.getStartTime(),
            episode.getEndTime(),
        )
    manager.setHistorySource(historySource)
    mergedData.addSource(historySource, ArchiveListObserver(manager))
    // The fetch is requested only after the observer is attached.
    manager.getPlayRepository().fetchPlaysWithDefaults(
            episode.getStartTime(),
            episode.getEndTime(),
    )
    manager.currentEpisode = episode
}
