/*
 * Converts between JSON objects and ShowListResponse for Moshi. fromJson matches keys against the
 * four-name options table and decodes each value into a local with a presence flag. It then builds
 * a ShowListResponse and assigns only the flagged properties. toJson writes all four keys back in
 * the same order. Nested show records are handled by the adapter the Moshi instance supplies for
 * List<ShowResponse>.
 */
package org.tornenex.radio.network.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import org.tornenex.radio.network.model.ShowListResponse.ShowResponse

/**
 * GeneratedJsonAdapter for [ShowListResponse]
 */
class ShowListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ShowListResponse>() {
    /**
     * Indices 0 to 3 map to the when branches in fromJson; an unlisted key yields -1.
     */
    @JvmField val options: JsonReader.Options = JsonReader.Options.of("count", "next", "previous", "results")
    @JvmField val countAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "count")
    /**
     * Shared by next and previous.
     */
    @JvmField val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "next")
    @JvmField val resultsAdapter: JsonAdapter<List<ShowResponse>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            ShowResponse::class.java), emptySet(), "results")

    override fun toString(): String = "GeneratedJsonAdapter(ShowListResponse)"

    /**
     * Every ShowListResponse property already defaults to null, so the flags make no observable
     * difference here. For example, {"count":3,"next":null} yields count 3 and null next, previous
     * and results, the same result as if next were absent.
     */
    override fun fromJson(reader: JsonReader): ShowListResponse {
        reader.beginObject()
        var count: Long? = null
        var next: String? = null
        var previous: String? = null
        var results: List<ShowResponse>? = null
        var countSet: Boolean = false
        var nextSet: Boolean = false
        var previousSet: Boolean = false
        var resultsSet: Boolean = false
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned for the next
                    // hasNext check.
                    reader.skipName();
                    reader.skipValue()
                }
                0 -> {
                    count = this.countAdapter.fromJson(reader);
                    countSet = true
                }
                1 -> {
                    next = this.stringAdapter.fromJson(reader);
                    nextSet = true
                }
                2 -> {
                    previous = this.stringAdapter.fromJson(reader);
                    previousSet = true
                }
                3 -> {
                    results = this.resultsAdapter.fromJson(reader);
                    resultsSet = true
                }
            }

        }

        reader.endObject()
        val result: ShowListResponse = ShowListResponse()
        if (countSet) {
            result.count = count
        }
        if (nextSet) {
            result.next = next
        }
        if (previousSet) {
            result.previous = previous
        }
        if (resultsSet) {
            result.results = results
        }
        return result
    }

    /**
     * All four keys are always written, null or not, and a null value_ throws rather than emitting
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ShowListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        this.countAdapter.toJson(writer, value_.count)
        writer.name("next")
        this.stringAdapter.toJson(writer, value_.next)
        writer.name("previous")
        this.stringAdapter.toJson(writer, value_.previous)
        writer.name("results")
        this.resultsAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
