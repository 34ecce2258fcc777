/*
 * Moshi adapter that reads and writes ArchiveShowUriResponse under the JSON keys sg-offset, sg-url
 * and sg-url-next. fromJson walks the object once, matches each name against options, hands the
 * value to the Long or String adapter and skips unknown keys. toJson writes the three keys in a
 * fixed order.
 */
package org.tornenex.radio.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ArchiveShowUriResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchiveShowUriResponse>() {
  /**
   * The order here matters: selectName returns a position in this list, and the when branches 0, 1
   * and 2 depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sg-offset", "sg-url",
      "sg-url-next")

  /**
   * The boxed Long type lets a JSON null decode to null instead of failing.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "mediaStartOffset")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "mediaUri")

  public override fun fromJson(reader: JsonReader): ArchiveShowUriResponse {
    var mediaStartOffset: Long? = null
    var mediaUri: String? = null
    var nextMediaUri: String? = null
    // The _set flags record which keys appeared, so an absent key leaves its property at the
    // default instead of assigning it. Every default is null, so an absent key and an explicit
    // null give the same result here.
    var mediaStartOffset_set = false
    var mediaUri_set = false
    var nextMediaUri_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          mediaStartOffset = longAdapter.fromJson(reader)
          mediaStartOffset_set = true
        }
        1 -> {
          mediaUri = stringAdapter.fromJson(reader)
          mediaUri_set = true
        }
        2 -> {
          nextMediaUri = stringAdapter.fromJson(reader)
          nextMediaUri_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ArchiveShowUriResponse().apply {
      if (mediaStartOffset_set) {
        this.mediaStartOffset = mediaStartOffset
      }
      if (mediaUri_set) {
        this.mediaUri = mediaUri
      }
      if (nextMediaUri_set) {
        this.nextMediaUri = nextMediaUri
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ArchiveShowUriResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sg-offset")
    longAdapter.toJson(writer, value_.mediaStartOffset)
    writer.name("sg-url")
    stringAdapter.toJson(writer, value_.mediaUri)
    writer.name("sg-url-next")
    stringAdapter.toJson(writer, value_.nextMediaUri)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(ArchiveShowUriResponse)"
}
