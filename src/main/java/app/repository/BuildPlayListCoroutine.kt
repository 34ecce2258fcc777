/*
 * Turns network play responses into PlayEntity rows in their original order, trimming text and
 * setting flags, a placeholder color and favorite status for each play. Air breaks take their show
 * details from a cached show, a second cached show or a lookup by id, and those caches carry over
 * between iterations. Plays that point past the newest known show, or into a show with no end
 * time, set a flag that launches refreshShows, and coroutineScope waits for that launch before
 * returning the list.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.tornenex.radio.network.model.PlayListResponse
import app.model.Episode
import app.model.Play
import org.tornenex.radio.db.entity.PlayEntity
import org.tornenex.radio.db.entity.Show

internal suspend fun PlayRepository.buildPlayList(plays: List<PlayListResponse.PlayResponse>): ArrayList<PlayEntity> = coroutineScope {
    val playList = ArrayList<PlayEntity>(plays.size)
    // Uses the first value from the show flow, or a new Show() when the flow ends without emitting
    // one.
    var lastFillShow: Episode = showRepository.observeShowFlow().firstOrNull() ?: Show()
    // Keeps the last show fetched by id so that later air breaks from the same show skip another
    // fetch.
    var lastFoundShow: Episode? = null
    var fetchNewShows = false
    for (playRes in plays) {
        // Throws if the scope was cancelled, so the loop stops between plays.
        ensureActive()
        // A missing id becomes -1, which later marks the play as new and still gives a valid color
        // index.
        val play = PlayEntity(playRes.id ?: -1)

        play.type = Play.PlayType.fromString(playRes.play_type?.trim())
        play.time = playRes.airdate?.time ?: 0L
        play.show = playRes.show ?: -1L
        play.imageUri = playRes.image_uri?.trim()
        play.thumbnailUri = playRes.thumbnail_uri?.trim()
        play.song = if (play.type == Play.PlayType.NON_TRACK_PLAY) {
            playRes.description?.trim()
        } else {
            playRes.song?.trim()
        }
        play.artist = playRes.artist?.trim()
        play.album = playRes.album?.trim()
        play.releaseGroupId = playRes.release_group_id?.trim()
        // A null or empty label list gives null, and otherwise labels are trimmed and joined with
        // ", ", so [" A", "B "] becomes "A, B".
        play.label = playRes.labels.takeIf { !it.isNullOrEmpty() }?.let {
            it.joinToString { label -> label.trim() }
        }
        if (play.label == "[no label]") {
            play.label = null
        }
        play.releaseDate = playRes.release_date?.time
        play.rotationStatus = playRes.rotation_status?.trim()
        play.isLocal = playRes.is_local ?: false
        play.isRequest = playRes.is_request ?: false

        // A play counts as a KEXP play when it is live or when its label or album mentions KEXP
        play.isKexpPlay = (playRes.is_live == true)
                || play.label?.contains("KEXP", ignoreCase = true) == true
                || play.album?.contains("KEXP", ignoreCase = true) == true
        play.isDefault = false
        if (play.type == Play.PlayType.TRACK_PLAY) {
            // A track is default only with a song and either an image or a label.
            if (!play.song.isNullOrBlank() && (!play.imageUri.isNullOrBlank() || !play.label.isNullOrBlank())) {
                play.isDefault = true
            }
        }
        play.isNew = play.id == -1L
        play.comment = playRes.comment?.trim()
        play.description = playRes.description?.trim()

        // Air breaks take their show from a known show; a play from a newer show, or a show
        // without an end time, means the shows have to be refreshed
        if (play.type == Play.PlayType.AIR_BREAK) {
            if (lastFillShow.showId == play.show) {
                applyShow(play, lastFillShow)
            } else if (lastFoundShow != null && lastFoundShow.showId == play.show) {
                applyShow(play, lastFoundShow)
            } else {
                // This replaces the cached show even when the lookup returns null, and in that
                // case the air break gets no show details.
                lastFoundShow = showRepository.fetchShowById(play.show)
                if (lastFoundShow != null) {
                    applyShow(play, lastFoundShow)
                    if (lastFoundShow.endTime == 0L) {
                        fetchNewShows = true
                    }
                }
            }
        } else if (play.show > lastFillShow.showId) {
            fetchNewShows = true
        }

        // Plays without artwork get a placeholder color
        if (play.imageUri.isNullOrBlank() && play.thumbnailUri.isNullOrBlank()) {
            play.color = when {
                play.type == Play.PlayType.AIR_BREAK -> airBreakColor
                play.isKexpPlay -> kexpColor
                play.artist.equals("Prince", ignoreCase = true)
                        || play.artist?.startsWith("Prince ", ignoreCase = true) == true -> princeColor
                else -> defaultColors[play.id.mod(defaultColors.size)]
            }
        }

        // Each favorite lookup runs on IO in turn, one play at a time.
        play.isFavorite = withContext(Dispatchers.IO) { isFavorite(play) }
        playList.add(play)
    }

    // The launched refresh is a child of coroutineScope, so the caller gets the list only after
    // the refresh finishes.
    if (fetchNewShows && isActive) {
        launch {
            showRepository.refreshShows()
        }
    }
    playList
}
