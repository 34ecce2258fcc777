package app.state

import android.app.Application
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import androidx.lifecycle.MediatorLiveData
import app.playback.QueueManager
import app.model.Play
import util.MetadataDispatch

/**
 * The now-playing metadata, merged from the live play, the current show and an archive show's
 * plays. Values are published on the main looper.
 */
class MergedLiveData(application: Application) : MediatorLiveData<MediaMetadataCompat>() {

    /** The looper every value is published on. */
    val dispatchState: Looper = application.mainLooper

    /**
     * Publishes a play as the current track of what the queue plays: the live stream (also when
     * nothing is queued) or an archive show. showStartTime, the start of the play's show, leaves
     * that id alone: the live stream's show has a start too.
     */
    fun setPlay(play: Play, showStartTime: Long) {
        val mediaId = QueueManager.instance.currentItem?.description?.mediaId ?: "__LIVE__"
        val metadata = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, play.song)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, play.artist)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, play.album)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, play.image500Uri ?: "__AIR_BREAK_ART__")
            .putString("org.tornenex.android.playType", play.playType?.name)
            .putLong("org.tornenex.android.airDate", play.airDate)
            .putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, RatingCompat.newHeartRating(play.savedPlay))
            .build()
        MetadataDispatch.dispatch(dispatchState, metadata, this)
    }
}
