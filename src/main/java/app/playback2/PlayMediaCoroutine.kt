package app.playback2

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import app.timeline.MediaTimeline
import timeline.TimelineCache
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.tornenex.radio.activity.MainActivity

/**
 * Polls the activity for its media controller up to ten times, 100 ms apart, and then asks the
 * controller to play the media id of [mediaEntry].
 */
class PlayMediaCoroutine(
    val controllerRef: ObjectRef<MediaControllerCompat?>,
    val activity: MainActivity,
    val mediaEntry: MediaTimeline
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    var attempts = 0
    // Waits at most about one second (ten 100 ms delays), and the element can still be null
    // afterwards.
    while (controllerRef.element == null && attempts < 10) {
      delay(100L)
      // Writes back into the shared ref, so other holders of it see the controller found.
      controllerRef.element = MediaControllerCompat.getMediaController(activity)
      attempts++
    }

    // Reading the lazy property creates the view model.
    activity.viewModel
    val mediaController = controllerRef.element
    val id = mediaEntry.metadata
      .getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
    if (null != id) {
      // A missing media id or controller ends here, with nothing cached or played.
      val transportControls = mediaController?.transportControls
      if (null != transportControls) {
        TimelineCache.instance.store(mediaEntry)
        transportControls.playFromMediaId(id, null)
      }
    }
  }
}
