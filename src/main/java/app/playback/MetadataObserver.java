/*
 * Routes one kind of LiveData value into a MetadataManager, chosen by mode: 0 takes playback
 * states, 1 takes ratings, and every other mode takes lists of episodes. A playback state whose
 * resolved queue mode differs from the manager's resets the manager and switches its source before
 * the state is processed.
 */
package app.playback;

import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.Observer;

import java.util.List;

import org.tornenex.radio.playback.MetadataManager;

import app.model.Episode;
import app.model.Play;

public final class MetadataObserver implements Observer {

@Override
public final void onChanged(Object value) {
    boolean isEmpty = true;
    switch (mode) {
        case 0:
            PlaybackStateCompat playbackStateCompat = (PlaybackStateCompat) value;
            MetadataManager metadataManager = this.manager;
            int resolveQueueMode = metadataManager.resolveQueueMode(playbackStateCompat);
            // Order matters: reset runs first, and switchSource is called only after queueMode
            // holds the new value.
            if (metadataManager.queueMode != resolveQueueMode) {
                metadataManager.reset();
                metadataManager.queueMode = resolveQueueMode;
                metadataManager.switchSource(resolveQueueMode);
            }
            metadataManager.processPlaybackState(playbackStateCompat);
            return;
        case 1:
            RatingCompat ratingCompat = (RatingCompat) value;
            MetadataManager metadataManager2 = this.manager;
            Play play = metadataManager2.currentMetadata;
            // A null rating or no current Play drops the update.
            if (play != null && ratingCompat != null) {
                // A rating starts a job only when it is a heart rating and there is a current Play.
                // Every other rating is ignored.
                int rating = ratingCompat.getRatingStyle() == RatingCompat.RATING_HEART ? 1 : 0;
                if (rating != 0) {
                    // The job runs via launchWhenStarted on the manager's lifecycleScope and
                    // receives the rating, manager and Play captured here.
                    metadataManager2.lifecycleScope.launchWhenStarted((scope, continuation) -> RatingProcessJobKt.ratingProcessJob(ratingCompat, metadataManager2, play, continuation));
                    return;
                }
                return;
            }
            return;
        default:
            List list = (List) value;
            MetadataManager metadataManager3 = this.manager;
            // A null or empty list keeps the previous currentEpisode. Only the first element is
            // used.
            if (list != null) {
                if (!list.isEmpty()) {
                    isEmpty = false;
                }
                if (!isEmpty) {
                    metadataManager3.currentEpisode = (Episode) list.get(0);
                    return;
                }
                return;
            }
            return;
    }
}

public MetadataObserver(MetadataManager manager, int mode) {
    this.mode = mode;
    this.manager = manager;
}

/**
 * mode is fixed per instance, so each instance handles one value type for its whole life.
 */
public final int mode;
public final MetadataManager manager;
}
