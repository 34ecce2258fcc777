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

    // Looks up the saved entry for this play, by album when one is present
    internal fun getSavedPlayEntity(database: KexpDatabase, play: Play): SavedPlayEntity? {
        // A null or blank album matches on song and artist only, among the entries without an
        // album. Otherwise the album must match too.
        if (play.album.isNullOrBlank()) {
            return database.savedPlayDao().getSavedPlay(play.song, play.artist)
        } else {
            return database.savedPlayDao().getSavedPlayBySong(play.song, play.artist, play.album)
        }
    }

    // Marks the track's plays saved or not, stamped with the current time, by album when one is
    // present; returns the number of plays changed
    internal fun markPlaysSaved(database: KexpDatabase, play: Play, saved: Boolean): Int {
        if (play.album.isNullOrBlank()) {
            // The current time is read per call, so two calls can pass different values.
            return database.playDao().updateSavedPlayWithoutAlbum(play.song, play.artist, saved, System.currentTimeMillis())
        } else {
            return database.playDao().updateSavedPlay(play.song, play.artist, play.album, saved, System.currentTimeMillis())
        }
    }

    // Adds play to user's saved collection
    suspend fun addSavedPlay(play: Play) = withContext(Dispatchers.IO) {
        val database = KexpDatabase.getInstance()
        // Analytics is logged only after the transaction returns. If it throws, no event is sent.
        database.runInTransaction(
            addSavedPlayTransaction(database, play)
        )

        // Log item to analytics
        val firebaseAnalytics = FirebaseAnalytics.getInstance(KexpApplication.ApplicationHolder.application)
        val bundle = AnalyticsEvents.buildTrackBundle(play)
        firebaseAnalytics.logEvent("save_track", bundle)
    }

    // Removes play from user's saved collection
    suspend fun deleteSavedPlay(play: Play) = withContext(Dispatchers.IO) {
        val database = KexpDatabase.getInstance()
        // As with adding, a throwing transaction skips the remove_track event.
        database.runInTransaction(
            deleteSavedPlayTransaction(database, this@SavedPlayRepository, play)
        )

        // Log item deletion to analytics
        val firebaseAnalytics = FirebaseAnalytics.getInstance(KexpApplication.ApplicationHolder.application)
        val bundle = AnalyticsEvents.buildTrackBundle(play)
        firebaseAnalytics.logEvent("remove_track", bundle)
    }
}
