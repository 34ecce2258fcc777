/*
 * Finds the playable timeline of an archived show and plays it through a media controller. Setting
 * currentShow, directly or by restoring the selected show, makes mediaEntry fetch that show's
 * entry. loadShow does the same for a given time, and falls back to the network when the show
 * isn't stored. playShowMedia stores the timeline in the cache before it sends any playback
 * command.
 */
package app.viewmodel

import android.app.Application
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.media2.isShowMediaId
import app.model.Episode
import app.repository.PlayRepositories
import app.repository.fetchMediaEntry
import app.repository.fetchShowFromNetwork
import app.timeline.MediaTimeline
import timeline.TimelineCache
import app.ui.binding.StreamInfo
import logging.Logger

class ShowMediaEntryViewModel : ViewModel() {

    internal val archiveShowRepository = PlayRepositories.getInstance().archiveShowRepository
    private val showRepository = PlayRepositories.getInstance().showRepository

    @JvmField
    internal val currentShow = MutableLiveData<Episode>()
    /**
     * Written here and seen by observers only through the read-only showResult.
     */
    @JvmField val showResultSource = MutableLiveData<Event<Episode>>()

    val showResult: LiveData<Event<Episode>>
        get() = showResultSource

    val mediaEntry = currentShow.switchMap { show ->
        liveData {
            emit(archiveShowRepository.fetchMediaEntry(show))
        }
    }

    /**
     * The playable entry of the show aired at the given time, looked up as stored and then from
     * the network; null when there is no such show.
     */
    fun loadShow(time: Long, application: Application): LiveData<MediaTimeline?> = liveData {
        emit((archiveShowRepository.quickFetchShow(time) ?: showRepository.fetchShowFromNetwork(time))?.let { archiveShowRepository.fetchMediaEntry(it) })
    }

    fun playShowMedia(controller: MediaControllerCompat?, mediaTimeline: MediaTimeline, metadataItem: StreamInfo) {
        // Without a media id or a controller the call does nothing; a media id that isn't a show's
        // is also logged as an exception.
        val mediaId = mediaTimeline.metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            ?: return
        if (!mediaId.isShowMediaId()) {
            Logger.logException(IllegalStateException("Trying to play non show media: $mediaId"))
            return
        }
        val transportControls = controller?.transportControls ?: return
        TimelineCache.instance.store(mediaTimeline)
        val description = metadataItem.getDescription()
        // When the id matches the stream's current description, the same show is toggled between
        // pause and play; otherwise playback starts from this show's id.
        if (mediaId.contentEquals(description)) {
            if (metadataItem.isPlaying) {
                transportControls.pause()
            } else {
                transportControls.play()
            }
        } else {
            transportControls.playFromMediaId(mediaId, null)
        }
    }
}
