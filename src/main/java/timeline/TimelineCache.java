package timeline;

import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;

import java.util.HashMap;
import java.util.Map;

import app.media2.MediaMetadataFactory;
import app.timeline.MediaTimeline;
import app.timeline.MediaTimeline.TimelineSegment;

/**
 * The timelines of the media the app may play, by media id: the live stream's, and each archive
 * show's once a screen has built it from the archive stream addresses.
 */
public class TimelineCache {

    public static final TimelineCache instance = new TimelineCache();

    public static TimelineCache getInstance() {
        return instance;
    }

    /**
     * The live stream has no end; its one segment spans the 4 hour window playback allows.
     */
    private static final long LIVE_WINDOW = 4 * 60 * 60 * 1000L;

    private final Map<String, MediaTimeline> timelines = new HashMap<>();

    /**
     * Builds the live stream's timeline for this address, replacing the one stored.
     */
    public void load(Uri liveUri) {
        MediaTimeline timeline = new MediaTimeline(MediaMetadataFactory.liveStreamMetadata());
        timeline.segments.add(new TimelineSegment(liveUri, 0, 0, LIVE_WINDOW));
        store(timeline);
    }

    public synchronized MediaTimeline find(String mediaId) {
        return mediaId == null ? null : timelines.get(mediaId);
    }

    public synchronized void store(MediaTimeline timeline) {
        timelines.put(timeline.metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), timeline);
    }
}
