package web

import android.net.Uri

/**
 * The station's pages the about screen links to (placeholder addresses: the station's own are not in
 * the code).
 */
enum class Link(val uri: Uri) {
    LIVE(Uri.parse("https://www.station.example/listen")),
    WEBSITE(Uri.parse("https://www.station.example/"))
}
