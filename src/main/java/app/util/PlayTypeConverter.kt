/*
 * Room maps a play type to its enum name and back; null stays null both ways.
 */
package app.util

import androidx.room.TypeConverter
import app.model.Play

/** Stores a play's type as its name, e.g. TRACK_PLAY. */
class PlayTypeConverter {

    @TypeConverter
    fun fromPlayType(playType: Play.PlayType?): String? = playType?.name

    /**
     * A stored name with no matching constant makes valueOf throw IllegalArgumentException.
     */
    @TypeConverter
    fun toPlayType(value: String?): Play.PlayType? = value?.let { Play.PlayType.valueOf(it) }

    fun playTypeToString(playType: Play.PlayType?): String? = fromPlayType(playType)

    fun stringToPlayType(value: String?): Play.PlayType? = toPlayType(value)
}
