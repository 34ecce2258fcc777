/*
 * Moshi adapter for PlayListResponse, reading and writing the keys count, next, previous and
 * results. fromJson matches each name through options, passes the value to a Long, String or List
 * adapter and skips unknown keys. It then copies only the keys it saw onto a fresh object. For
 * example, {"count":2,"results":[...],"extra":1} gives count 2 and the parsed list, skips extra,
 * and leaves next and previous null.
 */
package org.tornenex.radio.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PlayListResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlayListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("count", "next", "previous",
      "results")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "count")

  /**
   * One String adapter serves both next and previous.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "next")

  /**
   * Moshi resolves List<PlayResponse> to a list adapter that decodes each element with the adapter
   * Moshi finds for PlayResponse.
   */
  private val playResponseListAdapter: JsonAdapter<List<PlayListResponse.PlayResponse>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PlayListResponse.PlayResponse::class.java),
      emptySet(), "results")

  public override fun fromJson(reader: JsonReader): PlayListResponse {
    var count: Long? = null
    var next: String? = null
    var previous: String? = null
    var results: List<PlayListResponse.PlayResponse>? = null
    var count_set = false
    var next_set = false
    var previous_set = false
    var results_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the name in options, or -1 for a name not listed there.
      when (reader.selectName(options)) {
        0 -> {
          count = longAdapter.fromJson(reader)
          count_set = true
        }
        1 -> {
          next = stringAdapter.fromJson(reader)
          next_set = true
        }
        2 -> {
          previous = stringAdapter.fromJson(reader)
          previous_set = true
        }
        3 -> {
          results = playResponseListAdapter.fromJson(reader)
          results_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlayListResponse().apply {
      if (count_set) {
        this.count = count
      }
      if (next_set) {
        this.next = next
      }
      if (previous_set) {
        this.previous = previous
      }
      if (results_set) {
        this.results = results
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PlayListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four keys are written in fixed order. A null property is passed on to its adapter, and
    // whether its name appears depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("count")
    longAdapter.toJson(writer, value_.count)
    writer.name("next")
    stringAdapter.toJson(writer, value_.next)
    writer.name("previous")
    stringAdapter.toJson(writer, value_.previous)
    writer.name("results")
    playResponseListAdapter.toJson(writer, value_.results)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(PlayListResponse)"
}
