package app.repository

import a7.NetworkCalls
import android.net.Uri
import app.media.DateUtils2
import app.media2.MediaMetadataFactory
import app.model.Episode
import app.timeline.MediaTimeline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tornenex.radio.network.api.RadioApiProvider
import java.util.concurrent.TimeUnit

/** The archive keeps its audio in hour-long files. */
private val ARCHIVE_SEGMENT = TimeUnit.HOURS.toMillis(1)

/**
 * The playable timeline of an archived show: its metadata and the archive stream files covering
 * its air time, each played from the show's offset in it, resumed at the stored listening
 * position. Null when the archive has no address for the show's air time.
 */
suspend fun PlayDao.fetchMediaEntry(episode: Episode): MediaTimeline? = withContext(Dispatchers.IO) {
    val api = RadioApiProvider.getInstance().api
    // A show still on the air is played up to now.
    val end = if (episode.endDate > 0L) episode.endDate else System.currentTimeMillis()
    val timeline = MediaTimeline(MediaMetadataFactory.fromTrack(episode))
    timeline.position = episode.progress
    var time = episode.airDate
    while (time < end) {
        val call = api.getArchiveShowUri(DateUtils2.formatTimestamp(time))
        val response = NetworkCalls.execute(call) ?: break
        if (!response.isSuccessful) {
            NetworkCalls.logFailure(response, call)
            break
        }
        val segment = response.body() ?: break
        val uri = segment.mediaUri ?: break
        val offset = segment.mediaStartOffset ?: 0L
        val segmentEnd = minOf(end, time - offset + ARCHIVE_SEGMENT)
        timeline.segments.add(MediaTimeline.TimelineSegment(Uri.parse(uri), offset, time, segmentEnd - time))
        if (segment.nextMediaUri == null) break
        time = segmentEnd
    }
    if (timeline.hasSegments()) timeline else null
}
