/*
 * Adds the play snapshot to saved plays when the rating has a heart, and otherwise deletes it.
 */
package app.playback

import android.support.v4.media.RatingCompat
import app.model.Play
import org.tornenex.radio.playback.MetadataManager

/** Persist saved-play toggle. */
suspend fun ratingProcessJob(rating: RatingCompat, manager: MetadataManager, playSnapshot: Play) {
    // An unrated or non-heart rating takes the delete path.
    if (rating.hasHeart()) {
        manager.getSavedPlayRepository().addSavedPlay(playSnapshot)
    } else {
        manager.getSavedPlayRepository().deleteSavedPlay(playSnapshot)
    }
}
