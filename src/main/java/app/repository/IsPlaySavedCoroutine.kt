package app.repository

import org.tornenex.radio.db.KexpDatabase
import app.model.Play

internal fun isFavorite(play: Play): Boolean {
    val playCount: Int
    // The matching rule is the same as in getSavedPlayEntity.
    if (play.songMbid.isNullOrBlank())
    {
        playCount = KexpDatabase.getInstance().savedPlayDao()
            .countSaved(play.airTimestamp, play.episodeId)
    }
    else
    {
        playCount = KexpDatabase.getInstance().savedPlayDao()
            .countSavedBySong(play.airTimestamp, play.episodeId, play.songMbid)
    }
    // Any count above zero means saved, so duplicate rows do not matter.
    return playCount > 0
}
