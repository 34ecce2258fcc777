/*
 * Holds a listing result as read from JSON: a count, next and previous strings, and a list of
 * nested show records. Every property is mutable and starts null, so an absent key stays null.
 */
package org.tornenex.radio.network.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
@Keep
class ShowListResponse {
    var count: Long? = null
    var next: String? = null
    var previous: String? = null
    var results: List<ShowResponse>? = null

    @JsonClass(generateAdapter = true)
    @Keep
    class ShowResponse {
        var host_names: List<String>? = null
        var id: Long? = null
        var image_uri: String? = null
        var program: Long? = null
        var program_name: String? = null
        var program_tags: String? = null
        var start_time: Date? = null
        var tagline: String? = null
    }
}
