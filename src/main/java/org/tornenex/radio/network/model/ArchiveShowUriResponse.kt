/*
 * Holds an archive stream lookup result: a start offset plus the current and next media URIs, each
 * null when absent from the JSON.
 */
package org.tornenex.radio.network.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class ArchiveShowUriResponse {

    @Json(name = "sg-offset")
    var mediaStartOffset: Long? = null

    @Json(name = "sg-url")
    var mediaUri: String? = null

    @Json(name = "sg-url-next")
    var nextMediaUri: String? = null

}
