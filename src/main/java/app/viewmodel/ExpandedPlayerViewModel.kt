/*
 * Turns a selected stream into title and subtitle LiveData for the expanded player. determineShow
 * publishes the stream, then picks a path from its media id. For the live id it keeps collecting
 * the repository's live show flow. Otherwise it fetches one past show by the id parsed from the
 * media id. Both paths hand the show to updateTrackInfo. Only one such coroutine is kept in
 * playbackJob, and each call cancels the one before it. This class never posts to its FlagState
 * and Event LiveData fields, which are exposed for observers.
 */
package app.viewmodel

import android.app.Application
import android.support.v4.media.RatingCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.media2.ShowMediaId
import app.model.Episode
import org.tornenex.radio.db.entity.Show
import app.repository.PlayRepositories
import app.ui.binding.DateTextUtils
import app.ui.binding.StreamInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.tornenex.android.R

class ExpandedPlayerViewModel(application: Application) : AndroidViewModel(application) {

    val repository = PlayRepositories.getInstance().showRepository

    @JvmField
    val currentShowLive = MutableLiveData<StreamInfo>()

    val titleLive = MutableLiveData<String>()

    val subtitleLive = MutableLiveData<CharSequence?>()

    @JvmField
    val goLiveEvents = MutableLiveData<FlagState>()

    @JvmField
    val playListEvents = MutableLiveData<FlagState>()

    @JvmField
    val rewindEvents = MutableLiveData<FlagState>()

    @JvmField
    val fastForwardEvents = MutableLiveData<FlagState>()

    @JvmField
    val ratingEvents = MutableLiveData<Event<RatingCompat>>()

    @JvmField
    val seekEvents = MutableLiveData<Event<Long>>()

    /**
     * Ensure we only collect a single flow at a time.
     */
    private var playbackJob: Job? = null

    /**
     * The stream currently being shown.
     */
    @JvmField
    var currentShow: StreamInfo? = null

    fun determineShow(streamInfo: StreamInfo) {
        currentShow = streamInfo
        currentShowLive.postValue(currentShow)
        // The stream's description text is used as the media id that chooses between the live path
        // and the past-show path below.
        val mediaId = currentShow!!.getDescription().toString()

        // Any running collection of the live show, or fetch of a past one, is replaced, so a
        // slow fetch for an earlier show cannot overwrite this one.
        if (playbackJob != null) {
            playbackJob!!.cancel()
        }
        playbackJob = null

        if (mediaId == "__LIVE__") {
            playbackJob = viewModelScope.launch {
                repository.observeShowFlow()
                    .collect {
                        // A null emission falls back to an empty Show, so a title and subtitle are
                        // still posted.
                        updateTrackInfo(show = it ?: Show(), live = true)
                    }
            }
        } else {
            playbackJob = viewModelScope.launch {
                val id = ShowMediaId.parse(mediaId)
                val show = repository.fetchShowById(id.showId)
                updateTrackInfo(show = show ?: Show(), live = false)
            }
        }
    }

    /**
     * For a live show the subtitle is wrapped in the subtitleLive string, or is null when blank. A
     * past show's subtitle is formatted together with its air time. postValue lets this run from
     * whichever thread the coroutine uses.
     */
    private fun updateTrackInfo(show: Episode, live: Boolean) {
        titleLive.postValue(show.title)
        val subtitle = if (live) {
            when {
                show.subtitle.isNullOrBlank() -> null
                else -> getApplication<Application>().getString(
                    R.string.subtitleLive, show.subtitle
                )
            }
        } else {
            DateTextUtils.formatSubtitleDate(
                getApplication(),
                show.subtitle,
                show.airTime
            )
        }
        subtitleLive.postValue(subtitle)
    }
}
