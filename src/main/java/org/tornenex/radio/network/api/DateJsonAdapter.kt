package org.tornenex.radio.network.api

import app.media.DateUtils2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.util.Date

/**
 * Reads and writes the API's dates (airdate, release_date, start_time) in the timestamp format of
 * DateUtils2; a null stays null.
 */
class DateJsonAdapter : JsonAdapter<Date>() {

    override fun fromJson(reader: JsonReader): Date? =
        if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else DateUtils2.parseTimestamp(reader.nextString())

    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value == null) writer.nullValue() else writer.value(DateUtils2.formatTimestamp(value.time))
    }
}
