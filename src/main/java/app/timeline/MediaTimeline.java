package app.timeline;

import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A media item's stream as timed segments: the live stream is one segment of its own address; an
 * archive show is the run of archive stream addresses the radio API answers for its air time, each
 * played from its offset. Keyed by the metadata's media id in TimelineCache.
 */
public class MediaTimeline {

    public final MediaMetadataCompat metadata;
    /**
     * Last known playback position in the show (ms from its air time), kept while the app runs.
     */
    public long position;
    public final List<TimelineSegment> segments = new ArrayList<>();

    public MediaTimeline(MediaMetadataCompat metadata) {
        this.metadata = metadata;
    }

    public boolean hasSegments() {
        return !segments.isEmpty();
    }

    public int size() {
        return segments.size();
    }

    public TimelineSegment getSegment(int index) {
        return segments.get(index);
    }

    /**
     * One stream address: it plays from localStart (ms into the stream), which airs at startTime
     * (epoch ms), for duration ms.
     */
    public static class TimelineSegment {
        public final Uri uri;
        public final long localStart;
        public final long startTime;
        public final long duration;

        public TimelineSegment(Uri uri, long localStart, long startTime, long duration) {
            this.uri = uri;
            this.localStart = localStart;
            this.startTime = startTime;
            this.duration = duration;
        }
    }
}
