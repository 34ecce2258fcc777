package app.repository

import android.os.Bundle
import app.media.AnalyticsEvents
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tornenex.radio.KexpApplication
import org.tornenex.radio.db.KexpDatabase
import org.tornenex.radio.db.entity.SavedPlayEntity
import app.model.Play

// Repository for plays the user has actively "saved" (marked as favorites)
class SavedPlayRepository {

    // Looks up the saved entry for this play, by song id when one is present
    internal fun getSavedPlayEntity(showDbInstance: KexpDatabase, play: Play): SavedPlayEntity? {
        // A null or blank song MBID matches on air time and episode only. Otherwise the song MBID
        // must match too.
        if (play.songMbid.isNullOrBlank()) {
            return showDbInstance.savedPlayDao().getSavedPlay(play.airTimestamp, play.episodeId)
        } else {
            return showDbInstance.savedPlayDao().getSavedPlayBySong(play.airTimestamp, play.episodeId, play.songMbid)
        }
    }

    // Passes the flag and the current time to the show DAO, by song id when one is present
    internal fun getSavedPlayCount(showDbInstance: KexpDatabase, play: Play, useEpisodeCount: Boolean): Int {
        if (play.songMbid.isNullOrBlank()) {
            // The current time is read per call, so two calls can pass different values.
            return showDbInstance.playDao().countByEpisode(play.airTimestamp, play.episodeId, useEpisodeCount, System.currentTimeMillis())
        } else {
            return showDbInstance.playDao().countBySong(play.airTimestamp, play.episodeId, play.songMbid, useEpisodeCount, System.currentTimeMillis())
        }
    }

    // Adds play to user's saved collection
    suspend fun addSavedPlay(play: Play) = withContext(Dispatchers.IO) {
        val showDbInstance = KexpDatabase.getInstance()
        // Analytics is logged only after the transaction returns. If it throws, no event is sent.
        showDbInstance.runInTransaction(
            addSavedPlayTransaction(showDbInstance, play)
        )

        // Log item to analytics
        val firebaseAnalytics = FirebaseAnalytics.getInstance(KexpApplication.ApplicationHolder.application)
        val bundle = AnalyticsEvents.buildTrackBundle(play)
        firebaseAnalytics.logEvent("save_track", bundle)
    }

    // Removes play from user's saved collection
    suspend fun deleteSavedPlay(play: Play) = withContext(Dispatchers.IO) {
        val showDbInstance = KexpDatabase.getInstance()
        // As with adding, a throwing transaction skips the remove_track event.
        showDbInstance.runInTransaction(
            deleteSavedPlayTransaction(showDbInstance, this@SavedPlayRepository, play)
        )

        // Log item deletion to analytics
        val firebaseAnalytics = FirebaseAnalytics.getInstance(KexpApplication.ApplicationHolder.application)
        val bundle = AnalyticsEvents.buildTrackBundle(play)
        firebaseAnalytics.logEvent("remove_track", bundle)
    }
}
