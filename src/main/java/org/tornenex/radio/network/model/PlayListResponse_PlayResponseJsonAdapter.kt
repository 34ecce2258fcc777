/*
 * Converts between JSON objects and PlayResponse instances for Moshi. Reading walks the object key
 * by key and matches each key against the options table to pick a branch. Each value is decoded by
 * one of five shared typed adapters into a local with a presence flag. Only after the object
 * closes is a PlayResponse built, and only the flagged properties are assigned. Writing emits all
 * eighteen keys in a fixed order through the same adapters, so the options order and the when
 * branches in fromJson must stay aligned.
 */
package org.tornenex.radio.network.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.util.Date
import com.squareup.moshi.JsonWriter
import org.tornenex.radio.network.model.PlayListResponse.PlayResponse

/**
 * GeneratedJsonAdapter for [PlayListResponse.PlayResponse]
 */
class PlayListResponse_PlayResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PlayResponse>() {
    /**
     * A key's position here is the branch number fromJson switches on: selectName returns 0 for
     * "airdate", 5 for "id" and 17 for "thumbnail_uri", and -1 for any key not listed. Inserting
     * or reordering a name shifts every later branch and sends values into the wrong properties.
     */
    @JvmField val options: JsonReader.Options = JsonReader.Options.of("airdate", "album", "artist", "comment", "description", "id",
            "image_uri", "is_live", "is_local", "is_request", "labels", "play_type", "release_date", "release_group_id"
            , "rotation_status", "show", "song", "thumbnail_uri")
    /**
     * How dates are parsed depends on the adapter the supplied Moshi provides for Date, and
     * release_date reuses this same instance, so both date keys share one format.
     */
    @JvmField val airdateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "airdate")
    /**
     * One String adapter serves all ten string-typed keys, not only album.
     */
    @JvmField val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "album")
    /**
     * Uses the boxed Long type so id and show can hold null; both keys share this adapter.
     */
    @JvmField val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    /**
     * Uses the boxed Boolean type, shared by is_live, is_local and is_request.
     */
    @JvmField val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_live")
    /**
     * A parameterized List<String> type, used only for labels.
     */
    @JvmField val labelsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "labels")

    override fun toString(): String = "GeneratedJsonAdapter(PlayListResponse.PlayResponse)"

    /**
     * An absent key leaves its flag false, so the PlayResponse default for that property is
     * untouched, while a key present with JSON null sets the flag and assigns null. If the next
     * token is not an object, beginObject throws. Example: {"id":7,"extra":true} assigns result.id
     * = 7, skips extra, and leaves the other seventeen properties at their defaults.
     */
    override fun fromJson(reader: JsonReader): PlayResponse {
        reader.beginObject()
        var airdate: Date? = null
        var album: String? = null
        var artist: String? = null
        var comment: String? = null
        var description: String? = null
        var id: Long? = null
        var image_uri: String? = null
        var is_live: Boolean? = null
        var is_local: Boolean? = null
        var is_request: Boolean? = null
        var labels: List<String>? = null
        var play_type: String? = null
        var release_date: Date? = null
        var release_group_id: String? = null
        var rotation_status: String? = null
        var show: Long? = null
        var song: String? = null
        var thumbnail_uri: String? = null
        // The flags separate "key absent" from "key present with null", which the locals alone
        // cannot do because both cases leave the local null.
        var airdateSet: Boolean = false
        var albumSet: Boolean = false
        var artistSet: Boolean = false
        var commentSet: Boolean = false
        var descriptionSet: Boolean = false
        var idSet: Boolean = false
        var image_uriSet: Boolean = false
        var is_liveSet: Boolean = false
        var is_localSet: Boolean = false
        var is_requestSet: Boolean = false
        var labelsSet: Boolean = false
        var play_typeSet: Boolean = false
        var release_dateSet: Boolean = false
        var release_group_idSet: Boolean = false
        var rotation_statusSet: Boolean = false
        var showSet: Boolean = false
        var songSet: Boolean = false
        var thumbnail_uriSet: Boolean = false
        // If a key appears twice in the object, it is decoded each time and the later value wins,
        // because each branch just reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key must be consumed by both name and value so the reader sits at
                    // the next key; this lets the adapter tolerate extra fields.
                    reader.skipName();
                    reader.skipValue()
                }
                0 -> {
                    airdate = this.airdateAdapter.fromJson(reader);
                    airdateSet = true
                }
                1 -> {
                    album = this.stringAdapter.fromJson(reader);
                    albumSet = true
                }
                2 -> {
                    artist = this.stringAdapter.fromJson(reader);
                    artistSet = true
                }
                3 -> {
                    comment = this.stringAdapter.fromJson(reader);
                    commentSet = true
                }
                4 -> {
                    description = this.stringAdapter.fromJson(reader);
                    descriptionSet = true
                }
                5 -> {
                    id = this.longAdapter.fromJson(reader);
                    idSet = true
                }
                6 -> {
                    image_uri = this.stringAdapter.fromJson(reader);
                    image_uriSet = true
                }
                7 -> {
                    is_live = this.booleanAdapter.fromJson(reader);
                    is_liveSet = true
                }
                8 -> {
                    is_local = this.booleanAdapter.fromJson(reader);
                    is_localSet = true
                }
                9 -> {
                    is_request = this.booleanAdapter.fromJson(reader);
                    is_requestSet = true
                }
                10 -> {
                    labels = this.labelsAdapter.fromJson(reader);
                    labelsSet = true
                }
                11 -> {
                    play_type = this.stringAdapter.fromJson(reader);
                    play_typeSet = true
                }
                12 -> {
                    // release_date is decoded with the same Date adapter as airdate.
                    release_date = this.airdateAdapter.fromJson(reader);
                    release_dateSet = true
                }
                13 -> {
                    release_group_id = this.stringAdapter.fromJson(reader);
                    release_group_idSet = true
                }
                14 -> {
                    rotation_status = this.stringAdapter.fromJson(reader);
                    rotation_statusSet = true
                }
                15 -> {
                    show = this.longAdapter.fromJson(reader);
                    showSet = true
                }
                16 -> {
                    song = this.stringAdapter.fromJson(reader);
                    songSet = true
                }
                17 -> {
                    thumbnail_uri = this.stringAdapter.fromJson(reader);
                    thumbnail_uriSet = true
                }
            }

        }

        reader.endObject()
        // The instance is created only after the whole object has been read, using the no-argument
        // constructor, so a failure while decoding any value throws before a half-filled object
        // exists.
        val result: PlayResponse = PlayResponse()

        if (airdateSet) {
            result.airdate = airdate
        }
        if (albumSet) {
            result.album = album
        }
        if (artistSet) {
            result.artist = artist
        }
        if (commentSet) {
            result.comment = comment
        }
        if (descriptionSet) {
            result.description = description
        }
        if (idSet) {
            result.id = id
        }
        if (image_uriSet) {
            result.image_uri = image_uri
        }
        if (is_liveSet) {
            result.is_live = is_live
        }
        if (is_localSet) {
            result.is_local = is_local
        }
        if (is_requestSet) {
            result.is_request = is_request
        }
        if (labelsSet) {
            result.labels = labels
        }
        if (play_typeSet) {
            result.play_type = play_type
        }
        if (release_dateSet) {
            result.release_date = release_date
        }
        if (release_group_idSet) {
            result.release_group_id = release_group_id
        }
        if (rotation_statusSet) {
            result.rotation_status = rotation_status
        }
        if (showSet) {
            result.show = show
        }
        if (songSet) {
            result.song = song
        }
        if (thumbnail_uriSet) {
            result.thumbnail_uri = thumbnail_uri
        }

        return result
    }

    /**
     * Every property is written, including null ones, always under the same eighteen keys in
     * options order. Whether null pairs appear in the output depends on the writer's
     * serializeNulls setting. Passing a null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PlayResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("airdate")
        this.airdateAdapter.toJson(writer, value_.airdate)
        writer.name("album")
        this.stringAdapter.toJson(writer, value_.album)
        writer.name("artist")
        this.stringAdapter.toJson(writer, value_.artist)
        writer.name("comment")
        this.stringAdapter.toJson(writer, value_.comment)
        writer.name("description")
        this.stringAdapter.toJson(writer, value_.description)
        writer.name("id")
        this.longAdapter.toJson(writer, value_.id)
        writer.name("image_uri")
        this.stringAdapter.toJson(writer, value_.image_uri)
        writer.name("is_live")
        this.booleanAdapter.toJson(writer, value_.is_live)
        writer.name("is_local")
        this.booleanAdapter.toJson(writer, value_.is_local)
        writer.name("is_request")
        this.booleanAdapter.toJson(writer, value_.is_request)
        writer.name("labels")
        this.labelsAdapter.toJson(writer, value_.labels)
        writer.name("play_type")
        this.stringAdapter.toJson(writer, value_.play_type)
        writer.name("release_date")
        this.airdateAdapter.toJson(writer, value_.release_date)
        writer.name("release_group_id")
        this.stringAdapter.toJson(writer, value_.release_group_id)
        writer.name("rotation_status")
        this.stringAdapter.toJson(writer, value_.rotation_status)
        writer.name("show")
        this.longAdapter.toJson(writer, value_.show)
        writer.name("song")
        this.stringAdapter.toJson(writer, value_.song)
        writer.name("thumbnail_uri")
        this.stringAdapter.toJson(writer, value_.thumbnail_uri)
        writer.endObject()
    }
}
