/*
 * Turns an incoming VIEW link into a screen to open. It logs the URI to Firebase Analytics, picks
 * a target activity from the first path segment and starts it through a TaskStackBuilder. A link
 * with no path opens MainActivity, with a play-show action when stream_time is numeric. Any intent
 * that is not VIEW, or has no URI, opens MainActivity with no action.
 */
package org.tornenex.radio.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import app.media.AnalyticsEvents

class DeepLinkingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val nextIntent: Intent
        if (Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data
            if (uri != null) {
                val bundle = Bundle(1)
                AnalyticsEvents.putSafeString(bundle, "uri", uri.toString())
                FirebaseAnalytics.getInstance(this).logEvent("app_deep_link", bundle)

                // Only the first segment counts, lowercased with Locale.ROOT so matching does not
                // depend on the device locale; for example, /Shows/123 yields "shows".
                val path = uri.pathSegments?.getOrNull(0)?.lowercase(Locale.ROOT)

                nextIntent = if (path.isNullOrEmpty()) {
                    val timeFilter = uri.getQueryParameter("stream_time")

                    // A missing or non-numeric stream_time such as "abc" gives null, so
                    // MainActivity opens without the play_show action.
                    val showTime = timeFilter?.toLongOrNull()

                    buildMainActivityIntent(showTime)
                } else {
                    // Any unrecognised first segment falls back to DeepLinkBrowserActivity, and
                    // every target receives the whole URI as its data.
                    when (path) {
                        "player", "listen" ->
                            buildIntentForUri(uri, ExpandedPlayerActivity::class.java)

                        "shows", "archive" ->
                            buildIntentForUri(uri, StreamingArchiveActivity::class.java)

                        "playlist" ->
                            buildIntentForUri(uri, PlayListActivity::class.java)

                        else ->
                            buildIntentForUri(uri, DeepLinkBrowserActivity::class.java)
                    }
                }
            } else {
                nextIntent = buildMainActivityIntent(null)
            }
        } else {
            nextIntent = buildMainActivityIntent(null)
        }

        // The stack holds nextIntent alone, so only that activity is started.
        val taskStackBuilder = TaskStackBuilder.create(this)
        taskStackBuilder.addNextIntent(nextIntent)
        taskStackBuilder.startActivities()
    }

    /**
     * The action and the Long showTime extra are set only together, when a time is given.
     */
    private fun buildMainActivityIntent(showTime: Long?): Intent {
        return Intent(this, MainActivity::class.java).also {
            if (showTime != null) {
                it.action = "org.tornenex.android.play_show"
                it.putExtra("showTime", showTime)
            }
        }
    }

    private fun buildIntentForUri(uri: Uri, type: Class<*>): Intent {
        return Intent(this, type)
            .setAction(Intent.ACTION_VIEW)
            .setData(uri)
    }
}
