package app.viewmodel

import android.app.Application
import android.support.v4.media.RatingCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.media2.ShowMediaId
import app.model.Episode
import app.model.Show
import app.repository.PlayRepositories
import app.ui.binding.DateTextUtils
import app.ui.binding.StreamInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.tornenex.android.R

class ExpandedPlayerViewModel(application: Application) : AndroidViewModel(application) {

    val repository = PlayRepositories.getInstance().playDao

    private val currentShowLive = MutableLiveData<StreamInfo>()

    val titleLive = MutableLiveData<String>()

    val subtitleLive = MutableLiveData<CharSequence?>()

    val liveState = MutableLiveData<FlagState>()

    val playState = MutableLiveData<FlagState>()

    val errorState = MutableLiveData<FlagState>()

    val statusLive = MutableLiveData<FlagState>()

    val ratingLive = MutableLiveData<Event<RatingCompat>>()

    val dateLive = MutableLiveData<Event<Long>>()

    /**
     * Ensure we only collect a single flow at a time.
     */
    private var playbackJob: Job? = null

    /**
     * The stream currently being shown.
     */
    private var currentShow: StreamInfo? = null

    /**
     * Every update goes through postValue, so this method may be called from any thread.
     */
    fun determineShow(streamInfo: StreamInfo) {
        currentShow = streamInfo
        currentShowLive.postValue(currentShow)
        // A description of "__LIVE__" means the live stream. Any other value is parsed as a show
        // media id.
        val mediaId = currentShow!!.description.toString()

        // Any running collection of the live show is replaced.
        if (playbackJob != null) {
            // Only the live collection is kept in playbackJob, because the one-shot fetch below
            // finishes by itself.
            playbackJob!!.cancel()
        }
        playbackJob = null

        if (mediaId == "__LIVE__") {
            playbackJob = viewModelScope.launch {
                repository.observeShowFlow()
                    .collect {
                        // A null show becomes an empty Show, so the title and subtitle are cleared
                        // instead of left stale.
                        updateTrackInfo(show = it ?: Show(), live = true)
                    }
            }
        } else {
            viewModelScope.launch {
                val id = ShowMediaId.parse(mediaId)
                val show = repository.fetchShowById(id.showId)
                updateTrackInfo(show = show ?: Show(), live = false)
            }
        }
    }

    private fun updateTrackInfo(show: Episode, live: Boolean) {
        titleLive.postValue(show.title)
        // A live subtitle is wrapped in the subtitleLive string, and a blank one becomes null.
        // Past shows show the subtitle formatted with their air time.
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
