/*
 * Converts between JSON objects and ShowResponse, the per-show record nested inside
 * ShowListResponse.results. Reading matches each key against an eight-name options table and
 * decodes the value through one of four shared typed adapters into a local plus a presence flag.
 * Only after endObject does it construct a ShowResponse and copy across the flagged values.
 * Writing emits all eight keys in options order. Every ShowResponse property defaults to null, so
 * an absent key and an explicit JSON null produce the same result.
 */
package org.tornenex.radio.network.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.util.Date
import com.squareup.moshi.JsonWriter
import org.tornenex.radio.network.model.ShowListResponse.ShowResponse

/**
 * GeneratedJsonAdapter for [ShowListResponse.ShowResponse]
 */
class ShowListResponse_ShowResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ShowResponse>() {
    /**
     * Branch numbers in fromJson are positions in this list: host_names is 0, start_time is 6 and
     * tagline is 7, and any other key gives -1 and is skipped. Reordering names without
     * renumbering the branches would route values into the wrong properties.
     */
    @JvmField val options: JsonReader.Options = JsonReader.Options.of("host_names", "id", "image_uri", "program", "program_name",
            "program_tags", "start_time", "tagline")
    /**
     * Decodes host_names as a JSON array of strings into a List<String>.
     */
    @JvmField val host_namesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java)
            , emptySet(), "host_names")
    /**
     * A boxed Long, shared by id and program.
     */
    @JvmField val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    /**
     * Serves image_uri, program_name, program_tags and tagline.
     */
    @JvmField val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "image_uri")
    /**
     * The start_time format depends on the Date adapter available in the supplied Moshi.
     */
    @JvmField val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "start_time")

    override fun toString(): String = "GeneratedJsonAdapter(ShowListResponse.ShowResponse)"

    /**
     * Example: {"id":12,"program_name":"Jazz","start_time":null,"x":[1]} sets id to 12 and sets
     * program_name. It marks start_time as set with null, skips x, and leaves host_names,
     * image_uri, program, program_tags and tagline null. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ShowResponse {
        reader.beginObject()
        var host_names: List<String>? = null
        var id: Long? = null
        var image_uri: String? = null
        var program: Long? = null
        var program_name: String? = null
        var program_tags: String? = null
        var start_time: Date? = null
        var tagline: String? = null
        var host_namesSet: Boolean = false
        var idSet: Boolean = false
        var image_uriSet: Boolean = false
        var programSet: Boolean = false
        var program_nameSet: Boolean = false
        var program_tagsSet: Boolean = false
        var taglineSet: Boolean = false
        var start_timeSet: Boolean = false
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName();
                    reader.skipValue()
                }
                0 -> {
                    host_names = this.host_namesAdapter.fromJson(reader);
                    host_namesSet = true
                }
                1 -> {
                    id = this.longAdapter.fromJson(reader);
                    idSet = true
                }
                2 -> {
                    image_uri = this.stringAdapter.fromJson(reader);
                    image_uriSet = true
                }
                3 -> {
                    program = this.longAdapter.fromJson(reader);
                    programSet = true
                }
                4 -> {
                    program_name = this.stringAdapter.fromJson(reader);
                    program_nameSet = true
                }
                5 -> {
                    program_tags = this.stringAdapter.fromJson(reader);
                    program_tagsSet = true
                }
                6 -> {
                    start_time = this.dateAdapter.fromJson(reader);
                    start_timeSet = true
                }
                7 -> {
                    tagline = this.stringAdapter.fromJson(reader);
                    taglineSet = true
                }
            }

        }

        reader.endObject()
        // The record is built only after the reader has left the object, so a decoding error in
        // any value aborts before an instance exists.
        val result: ShowResponse = ShowResponse()
        if (host_namesSet) {
            result.host_names = host_names
        }
        if (idSet) {
            result.id = id
        }
        if (image_uriSet) {
            result.image_uri = image_uri
        }
        if (programSet) {
            result.program = program
        }
        if (program_nameSet) {
            result.program_name = program_name
        }
        if (program_tagsSet) {
            result.program_tags = program_tags
        }
        if (start_timeSet) {
            result.start_time = start_time
        }
        if (taglineSet) {
            result.tagline = tagline
        }
        return result
    }

    /**
     * Keys are written in the same order as options. Null properties are still handed to their
     * typed adapter, and the writer's serializeNulls setting decides whether they appear.
     */
    override fun toJson(writer: JsonWriter, value_: ShowResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("host_names")
        this.host_namesAdapter.toJson(writer, value_.host_names)
        writer.name("id")
        this.longAdapter.toJson(writer, value_.id)
        writer.name("image_uri")
        this.stringAdapter.toJson(writer, value_.image_uri)
        writer.name("program")
        this.longAdapter.toJson(writer, value_.program)
        writer.name("program_name")
        this.stringAdapter.toJson(writer, value_.program_name)
        writer.name("program_tags")
        this.stringAdapter.toJson(writer, value_.program_tags)
        writer.name("start_time")
        this.dateAdapter.toJson(writer, value_.start_time)
        writer.name("tagline")
        this.stringAdapter.toJson(writer, value_.tagline)
        writer.endObject()
    }
}
