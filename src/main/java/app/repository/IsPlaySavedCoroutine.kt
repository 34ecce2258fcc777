/*
 * Reports whether a play is saved, counting saved matches by song and artist, plus album when the
 * play has one.
 */
package app.repository

import org.tornenex.radio.db.KexpDatabase
import app.model.Play

internal fun isFavorite(play: Play): Boolean {
    val playCount: Int
    if (play.album.isNullOrBlank())
    {
        playCount = KexpDatabase.getInstance().savedPlayDao()
            .countSaved(play.song, play.artist)
    }
    else
    {
        playCount = KexpDatabase.getInstance().savedPlayDao()
            .countSavedBySong(play.song, play.artist, play.album)
    }
    // Duplicate saved rows still give true.
    return playCount > 0
}
