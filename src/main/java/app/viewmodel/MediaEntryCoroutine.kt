package app.viewmodel

import a7.NetworkCalls
import android.net.Uri
import app.media.DateUtils2
import app.media2.MediaMetadataFactory
import app.model.Episode
import app.repository.PlayDao
import app.timeline.MediaTimeline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tornenex.radio.network.api.RadioApiProvider

/**
 * A show's timeline, built from the archive stream addresses the radio API answers. An answer
 * names the archive segment that holds a time and that time's offset in it, so, walking back from
 * the show's end, one request per segment finds where each segment starts. The show resumes at its
 * saved progress. Null when the archive cannot be reached or holds nothing of the show.
 */
internal suspend fun PlayDao.fetchMediaEntry(episode: Episode): MediaTimeline? = withContext(Dispatchers.IO) {
    val api = RadioApiProvider.getInstance().api
    val start = episode.airDate
    // A show still on the air is archived up to now
    val now = System.currentTimeMillis()
    val end = if (episode.endDate > start) minOf(episode.endDate, now) else now
    val segments = ArrayList<MediaTimeline.TimelineSegment>()
    var segmentEnd = end
    while (segmentEnd > start) {
        val asked = DateUtils2.formatTimestamp(segmentEnd - 1000)
        val response = NetworkCalls.execute(api.getArchiveShowUri(asked)) ?: return@withContext null
        val address = (if (response.isSuccessful) response.body() else null) ?: return@withContext null
        val uri = address.mediaUri ?: return@withContext null
        val segmentStart = DateUtils2.parseTimestamp(asked).time - (address.mediaStartOffset ?: 0L)
        val from = maxOf(segmentStart, start)
        segments.add(0, MediaTimeline.TimelineSegment(Uri.parse(uri), from - segmentStart, from, segmentEnd - from))
        segmentEnd = segmentStart
    }
    if (segments.isEmpty()) return@withContext null
    MediaTimeline(MediaMetadataFactory.fromTrack(episode)).apply {
        this.segments.addAll(segments)
        position = episode.progress
    }
}
