package app.state

import android.app.Application
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import androidx.lifecycle.MediatorLiveData
import app.media2.MediaMetadataFactory
import app.model.Play
import util.MetadataDispatch

/**
 * The now-playing metadata, merged from the live play, the current show and an archive show's
 * plays. Values are published on the main looper.
 */
class MergedLiveData(application: Application) : MediatorLiveData<MediaMetadataCompat>() {

    /** The looper every value is published on. */
    val looper: Looper = application.mainLooper

    /**
     * Publishes a play as the current track of what plays: its fields on top of the metadata
     * published last, the live stream's (also when nothing was published) or an archive show's,
     * whose duration and media id stay. showStartTime (a show's start, or its listening position)
     * leaves them alone.
     */
    fun setPlay(play: Play, showStartTime: Long) {
        val metadata = MediaMetadataCompat.Builder(value ?: MediaMetadataFactory.liveStreamMetadata())
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, play.song)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, play.artist)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, play.album)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, play.image500Uri ?: "__AIR_BREAK_ART__")
            .putString("org.tornenex.android.playType", play.playType?.name)
            .putLong("org.tornenex.android.airDate", play.airDate)
            .putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, RatingCompat.newHeartRating(play.savedPlay))
            .build()
        MetadataDispatch.dispatch(looper, metadata, this)
    }
}
