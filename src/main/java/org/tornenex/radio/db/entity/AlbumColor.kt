package org.tornenex.radio.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Colours taken from an album's art, kept by the art's uri. */
@Entity(tableName = "album_color")
class AlbumColor {

    @PrimaryKey
    @JvmField
    var uri: String = ""

    @JvmField
    var textColor: Int = 0

    @JvmField
    var backgroundColor: Int = 0

    // Last time the colour was used; colours unused for long are purged.
    @JvmField
    var updateTime: Long = 0

    var color: Int
        get() = backgroundColor
        set(value) { backgroundColor = value }

    val primary: Int
        get() = backgroundColor

    val secondary: Int
        get() = textColor

    var updated: Long
        get() = updateTime
        set(value) { updateTime = value }
}
