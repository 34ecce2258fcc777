package app.repository

import org.tornenex.radio.network.api.NetworkCalls
import android.net.Uri
import app.media.Dates
import app.media2.MediaMetadataFactory
import app.model.Episode
import app.timeline.MediaTimeline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tornenex.radio.network.api.RadioApiProvider

/**
 * The show's archive stream as a timeline, from its air time to its end (now, for the show on
 * the air): each answer of the radio API gives the segment holding a time and that time's
 * offset in it, so the segments are found from the end back, the one before each segment
 * holding the moment before it starts; playback resumes at the stored listening position. Null
 * when the API has no stream for the show.
 */
suspend fun ArchiveShowRepository.fetchMediaEntry(show: Episode): MediaTimeline? = withContext(Dispatchers.IO) {
    val api = RadioApiProvider.getInstance().api
    val end = if (show.endDate > 0) show.endDate else System.currentTimeMillis()
    val segments = ArrayList<MediaTimeline.TimelineSegment>()
    var segmentEnd = end
    while (segmentEnd > show.airDate) {
        val call = api.getArchiveShowUri(Dates.formatTimestamp(segmentEnd - 1))
        val response = NetworkCalls.execute(call) ?: return@withContext null
        if (!response.isSuccessful) {
            NetworkCalls.logFailure(response, call)
            return@withContext null
        }
        val answer = response.body() ?: return@withContext null
        val uri = answer.mediaUri ?: return@withContext null
        // Formatted times are whole seconds
        val segmentStart = (segmentEnd - 1) / 1000 * 1000 - (answer.mediaStartOffset ?: 0)
        val startTime = maxOf(segmentStart, show.airDate)
        segments.add(0, MediaTimeline.TimelineSegment(Uri.parse(uri), startTime - segmentStart, startTime, segmentEnd - startTime))
        segmentEnd = segmentStart
    }
    MediaTimeline(MediaMetadataFactory.fromEpisode(show)).apply {
        this.segments.addAll(segments)
        // Resumed where the listener left it
        position = show.progress
    }
}
