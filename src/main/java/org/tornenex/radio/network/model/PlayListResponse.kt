/*
 * Plain Moshi models for a page of plays: count, next and previous alongside the list of
 * PlayResponse results, with every field nullable so missing keys stay null. PlayResponse property
 * names match the JSON keys exactly as written, and its Date fields need a Date adapter registered
 * on the Moshi instance.
 */
package org.tornenex.radio.network.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
class PlayListResponse {

    var count: Long? = null
    var next: String? = null
    var previous: String? = null
    var results: List<PlayResponse>? = null

    @Keep
    @JsonClass(generateAdapter = true)
    class PlayResponse {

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

        var release_group_id: String? = null

        var release_date: Date? = null

        var labels: List<String>? = null

        var play_type: String? = null

        var rotation_status: String? = null

        var show: Long? = null

        var song: String? = null

        var thumbnail_uri: String? = null

    }

}
