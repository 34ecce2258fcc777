package app.repository

import app.model.Episode
import app.model.Play
import org.tornenex.radio.db.entity.Show

// The names the repository files read on the models, on the models' own fields.

/** A saved play is found by song, artist and album. */
internal val Play.airTimestamp: String? get() = song

internal var Play.episodeId: String?
    get() = artist
    set(value) {
        artist = value
    }

internal val Play.songMbid: String? get() = album

/** An air break takes its show's title, hosts and tag line as song, artist and album. */
internal val Episode.episodeId: String? get() = artist

internal val Show.airBreakStart: String? get() = title

internal fun Show.airBreakEnd(): String? = subtitle

internal val Show.airBreakCount: String? get() = tagLine

/** The show's end, 0 while it is on the air. */
internal val Show.updatedAt: Long get() = endDate

/** A removed show hands nothing on to the air breaks of its time. */
internal val Show.isUpToDate: Boolean get() = removed

/** What a stored show keeps when the API answers it again: its listening progress and when it was made. */
internal var Show.palette: Long
    get() = progress
    set(value) {
        progress = value
    }

internal var Show.cachedPalette: Long
    get() = updateTime
    set(value) {
        updateTime = value
    }
