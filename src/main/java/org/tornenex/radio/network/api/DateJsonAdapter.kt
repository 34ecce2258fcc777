package org.tornenex.radio.network.api

import app.media.Dates
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.util.Date

/**
 * Reads and writes the API's dates (airdate, release_date, start_time) in the timestamp format of
 * Dates; a null stays null.
 */
class DateJsonAdapter : JsonAdapter<Date>() {

    override fun fromJson(reader: JsonReader): Date? =
        if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else Dates.parseTimestamp(reader.nextString())

    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value == null) writer.nullValue() else writer.value(Dates.formatTimestamp(value.time))
    }
}
