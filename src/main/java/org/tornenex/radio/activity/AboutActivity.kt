package org.tornenex.radio.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.media.CustomTabsHelper
import app.ui.binding.AboutActivityBinding
import app.ui.binding.EmailIntentLauncher
import org.tornenex.android.R
import web.Link

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: AboutActivityBinding = DataBindingUtil.setContentView(this, R.layout.activity_about)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.setVersion("3.3.2")
        binding.setLicense(EmailIntentLauncher(this, 3))
        binding.setHandler(EmptyListener(this))
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Opens the page in a custom tab, or in the browser when no custom tab service is bound.
     */
    fun openLink(link: Link) {
        CustomTabsHelper(ContextCompat.getColor(this, R.color.colorPrimary)).openCustomTab(this, link.uri, null)
    }

    /**
     * The layout's click handler: its clicks reach the activity through activity.
     */
    class EmptyListener(@JvmField val activity: AboutActivity)
}
