package org.tornenex.radio.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.media.CustomTabsHelper
import org.tornenex.android.R

/**
 * A link to a page the app has no screen for: opened in a custom tab or a browser, never in this app.
 */
class DeepLinkBrowserActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let {
            CustomTabsHelper(ContextCompat.getColor(this, R.color.colorPrimary)).openCustomTab(this, it, null)
        }
        finish()
    }
}
