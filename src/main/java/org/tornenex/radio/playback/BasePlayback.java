package org.tornenex.radio.playback;

import android.app.Application;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import org.tornenex.android.R;

import app.playback.QueueManager;
import app.timeline.MediaTimeline;
import timeline.TimelineCache;
import logging.Logger;
import app.media2.ShowMediaId;
import app.uri.LiveUriProvider;

/**
 * An abstract class to abstract the playback calls needed.
 */
public abstract class BasePlayback implements PlaybackCallbacks {
    
    public final Application application;
    public Listener callback;

    public MediaSessionCompat.QueueItem queueItem;
    public String mediaId;
    public Uri mediaUri;
    
    public long baseTime;  // For shows, the base time for the start of the show

    public MediaTimeline timeline;
    public long duration;  // Total show duration
    public int segmentIndex;  // Current index in timeline
    public long segmentOffset;  // Timeline start to base time offset
    public long segmentStart;  // Used to compute position in show
    public long segmentDuration;  // Duration of the current segment
    public long playbackStart;  // Used to determine if seek is needed
    public long playbackEnd;
    public long lastSeekPosition;
    public long position;  // Media offset

    public BasePlayback(Application application, Listener callback) {
        this.application = application;
        this.callback = callback;
    }

    public abstract boolean needsRestart();
    
    @Override
    public abstract void stop();

    public final MediaTimeline.TimelineSegment findSegment(long timestamp) {
        segmentIndex = 0;
        if (timeline.hasSegments()) {
            for (int i = 0, size = timeline.size(); i < size; i++) {
                MediaTimeline.TimelineSegment s = timeline.getSegment(i);
                // Keeps the last segment starting at or before the timestamp; index 0 is the
                // fallback when none qualifies.
                if (timestamp >= s.startTime) {
                    segmentIndex = i;
                }
            }
        }
        return timeline.getSegment(segmentIndex);
    }

    /**
     * Computes playback progress in show.
     */
    public final long computePosition() {
        // Maps the stream position onto show time and never returns below 0. Example: segmentStart
        // 10,000, position 125,000, segmentOffset 5,000 gives 130,000.
        long offset = (segmentStart + position) - segmentOffset;
        return offset < 0 ? 0 : offset;
    }

    /**
     * Checks whether segment is at the end and a new segment should be started.
     */
    public final void checkSegmentEnd() {
        position = timeline.position;

        // Restore position if paused and resume
        if (mediaUri == null && ShowMediaId.isShowMediaId(mediaId)) {
            loadSegment();
        }

        // If we are within last minute, go back to the start of show
        long endTs = segmentDuration < 60 * 1000 ? segmentDuration - 1000 : 60 * 1000;
        boolean replay = false;
        if (duration > 0 && position > duration - endTs) {
            replay = true;
            position = 0;
            if (ShowMediaId.isShowMediaId(mediaId)) {
                loadSegment();
            }

            timeline.position = position;
        }

        // Prevent extra seek
        playbackEnd = playbackStart = position;

        // The callback must be a PlaybackManager, or this cast throws.
        if (replay) {
            ((PlaybackManager) callback).updatePlaybackState(PlaybackStateCompat.STATE_REWINDING);
        }
    }

    /**
     * Loads current segment from timeline at current position.
     */
    public final void loadSegment() {
        MediaTimeline.TimelineSegment segment = findSegment(baseTime + position);
        segmentStart = segment.localStart;
        // A segment starting before the base time gets an offset of 0.
        segmentOffset = segment.startTime > baseTime ? segment.startTime - baseTime : 0;
        // A position of 0 counts as unset, so playback begins at the segment's offset from base
        // time.
        position = position > 0 ? position : segmentOffset;
        segmentDuration = segment.duration;
        mediaUri = segment.uri;
    }

    /**
     * Check whether the playback supports seeking.
     */
    public final boolean isSeekable() {
        return mediaId != null && !"__LIVE__".equals(mediaId);
    }
    
    /**
     * Moves to the next timeline segment, if there is one.
     */
    public boolean skipToNext() {
        boolean success = false;
        if (timeline.hasSegments()) {
            int nextIndex = this.segmentIndex + 1;
            if (nextIndex < timeline.size()) {
                success = true;
                segmentIndex = nextIndex;
                MediaTimeline.TimelineSegment segment = timeline.getSegment(nextIndex);
                mediaUri = segment.uri;
                segmentStart = segment.localStart;
                // The new position is the segment start relative to base time, with no clamping
                // here.
                segmentOffset = position = segment.startTime - baseTime;
                long diff = position - timeline.position;
                timeline.position = position;
                // A positive jump reports fast-forwarding and a negative one reports rewinding; no
                // jump reports nothing.
                if (diff != 0) {
                    ((PlaybackManager) callback).updatePlaybackState(diff > 0 ? PlaybackStateCompat.STATE_FAST_FORWARDING : PlaybackStateCompat.STATE_REWINDING);
                }
                segmentDuration = segment.duration;
            }
        }
        return success;
    }

    /**
     * Start seek to position and return one of these:
     * 0  Skip seek
     * 1  Seek to offset in current stream
     * 2  Seek to offset in new stream
     * The mediaUri variable is the current or new segment URI.
     * Throws if the playback is not seekable.
     **/
    public final int prepareSeek(long position) {
        if (!isSeekable()) {
            throw new IllegalStateException("prepareSeekPosition called when seek not allowed");
        }

        // Skip if less than 5 seconds
        if (Math.abs(playbackStart - position) < 5000) {
            return 0;
        }

        this.position = position;
        boolean newUri = false;
        if (timeline.hasSegments()) {
            MediaTimeline.TimelineSegment segment = findSegment(baseTime + position);
            if (!segment.uri.equals(mediaUri)) {
                mediaUri = segment.uri;
                segmentStart = segment.localStart;
                segmentOffset = segment.startTime > baseTime ? segment.startTime - baseTime : 0;
                segmentDuration = segment.duration;
                newUri = true;

                // If seeking backwards and end is near, seek to end minus 1 minute
                if (playbackStart > position && segmentDuration - segmentStart - position < 60 * 1000) {
                    position = segmentDuration - segmentStart - 60 * 1000;
                    if (position < 0) {
                        position = 0;
                    }
                }
                this.position = position;
                timeline.position = position;
            }
        }

        // A seek never lands before the current segment's offset from base time.
        if (position < segmentOffset) {
            position = segmentOffset;
            this.position = position;
            timeline.position = position;
        }

        // Both ends are reset so the next prepareSeek measures the 5 s window from this target.
        playbackStart = position;
        playbackEnd = position;
        return newUri ? 2 : 1;
    }
    
    public final void prepareFromQueueItem(MediaSessionCompat.QueueItem item) {
        this.queueItem = item;
        // A null item means live playback.
        String newId = item != null ? item.getDescription().getMediaId() : "__LIVE__";
        // Playback is only rebuilt when the id changes or the subclass asks for a restart.
        if (this.mediaId == null || !this.mediaId.equals(newId) || needsRestart()) {
            stop();
            this.mediaId = newId;

            if (mediaId == null) {
                Logger.error(new IllegalStateException("Media id is null, defaulting to live"));
                mediaId = "__LIVE__";
            }
            
            // Load timeline info for media
            if ("__LIVE__".equals(mediaId)) {
                // Live uses a fixed 4 hour window, 14,400,000 ms.
                duration = 4 * 60 * 60 * 1000;
                segmentDuration = duration;
                segmentOffset = 0;
                segmentStart = 0;
                position = 0;
                TimelineCache timelineCache = TimelineCache.instance;
                timeline = timelineCache.find(mediaId);
                if (timeline == null) {
                    // On a cache miss the live URI is built, with the cast variant for
                    // CastPlayback, and loaded into the cache before looking again.
                    mediaUri = LiveUriProvider.uriFor(application, this instanceof CastPlayback);
                    timelineCache.load(mediaUri);
                    timeline = timelineCache.find(mediaId);
                    if (timeline == null) {
                        Logger.debug(mediaId);
                        Logger.error(new IllegalStateException("Media entry is null, failing playback"));
                        ((PlaybackManager) callback).setError(PlaybackStateCompat.ERROR_CODE_APP_ERROR, application.getString(R.string.playback_error));
                        // On failure mediaId stays set but queueItem is cleared and no URI is
                        // assigned.
                        queueItem = null;
                        return;
                    }
                }
                mediaUri = timeline.getSegment(0).uri;
            } else if (ShowMediaId.isShowMediaId(mediaId)) {
                timeline = TimelineCache.instance.find(mediaId);
                if (timeline == null || timeline.size() == 0) {
                    Logger.debug(mediaId);
                    Logger.error(new IllegalStateException("Media entry is null, failing playback"));
                    ((PlaybackManager) callback).setError(PlaybackStateCompat.ERROR_CODE_APP_ERROR, application.getString(R.string.playback_error));
                    queueItem = null;
                    return;
                }

                updateBaseTime();

                // Load duration from metadata for static shows
                duration = timeline.metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
                // Because mediaUri is null, checkSegmentEnd calls loadSegment.
                mediaUri = null;  // Null indicates incomplete setup
                checkSegmentEnd();
            } else {
                // Only live and show ids are supported.
                throw new IllegalStateException("Unexpected media id");
            }
        }
    }

    /**
     * Update current timeline. Also updates queue item with current metadata.
     */
    public final void setTimeline(MediaTimeline timeline) {
        if (timeline == null) {
            return;
        }

        // Store in cache
        TimelineCache.instance.store(timeline);

        // Set timeline
        this.timeline = timeline;

        // Ensure queue item is in sync with metadata
        MediaMetadataCompat metadata = timeline.metadata;
        QueueManager queueManager = QueueManager.instance;
        MediaSessionCompat.QueueItem queueItem = queueManager.getCurrentItem();
        // If the current queue item does not match the timeline's media id, the queue is replaced
        // by a single item built from the metadata.
        if (queueItem == null || queueItem.getDescription().getMediaId() == null ||
                !queueItem.getDescription().getMediaId().equals(metadata.getDescription().getMediaId())) {
            queueItem = new MediaSessionCompat.QueueItem(metadata.getDescription(), queueManager.nextId());
            queueManager.clear();
            queueManager.items.add(queueItem);
        }
        this.queueItem = queueItem;
    }

    /**
     * Sets new base time and checks segment end.
     */
    public final void reload() {
        updateBaseTime();
        if (ShowMediaId.isShowMediaId(mediaId)) {
            checkSegmentEnd();
        } else if ("__LIVE__".equals(mediaId)) {
            mediaUri = LiveUriProvider.uriFor(application, this instanceof CastPlayback);
            // Live restarts from offset 0 against a new base time.
            segmentStart = position = 0;
        }
    }

    public final void updateProgress(long start, long end) {
        if (start > 0) {
            if (isSeekable()) {
                // Converts stream offsets into show-relative positions and ignores updates that
                // would land before the show start. Example: start 70,000, segmentStart 10,000,
                // segmentOffset 5,000 gives 65,000.
                if (start - segmentStart + segmentOffset >= 0) {
                    playbackStart = (start - segmentStart) + segmentOffset;
                    playbackEnd = (end - segmentStart) + segmentOffset;
                }
            } else {
                playbackStart = start;
                playbackEnd = end;
            }
        }
        // Recorded even when start is 0 or less and the range is left unchanged.
        lastSeekPosition = start;
    }

    /**
     * Updated base time based on current media id.
     */
    public final void updateBaseTime() {
        if (mediaId == null) {
            baseTime = 0;
        } else if ("__LIVE__".equals(mediaId)) {
            // Live base time follows the clock, so it changes on every call.
            baseTime =  System.currentTimeMillis();
        } else if (ShowMediaId.isShowMediaId(mediaId)) {
            baseTime = ShowMediaId.parse(mediaId).airTime;
        } else {
            baseTime = 0;
        }
    }

    /**
     * Stream position at which the current segment ends.
     */
    public final long getEndPosition() {
        return segmentStart + segmentDuration;
    }

}
