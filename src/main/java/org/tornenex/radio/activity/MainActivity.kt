/*
 * Runs the app's main screen: it inflates the data-bound layout, adds the home fragment on first
 * creation, and sends both navigation-drawer and action-bar picks through one handler that opens
 * other activities, a donation custom tab, email launchers or a playlist intent. An intent with
 * the play action and a positive show time, delivered at creation or through onNewIntent, makes
 * the view model load that show once the activity is started, and an observer handles the result.
 * The custom-tabs service is bound in onStart and released in onStop. The donation tab opens only
 * while that service has a client.
 */
package org.tornenex.radio.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabsCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.playback2.BaseMediaActivity
import app.playback2.PlayerEventObserver
import com.google.android.material.navigation.NavigationView
import app.ui.binding.ActivityMainBinding
import app.ui.binding.EmailIntentLauncher
import config.DONATE_URI
import app.home.ui.HomeFragment
import org.tornenex.android.R
import app.media.CustomTabsHelper
import util.ThemeUtils
import util.logNavigationEvent
import app.viewmodel.ShowMediaEntryViewModel
import app.snackbar.SnackbarUtils
import youtube.YouTubeIntentHelper

class MainActivity : BaseMediaActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in onCreate. Every member reaches views through safe calls, so a null binding makes
     * those steps do nothing rather than throw.
     */
    @JvmField
    var binding: ActivityMainBinding? = null
    val viewModel: ShowMediaEntryViewModel by viewModels()

    /**
     * The lateinit helpers are assigned in onCreate, which always runs before onStart and onStop
     * use the donation helper.
     */
    lateinit var donationTabServiceHelper: CustomTabsHelper
    lateinit var emailDJCallback: EmailIntentLauncher
    lateinit var sendFeedbackCallback: EmailIntentLauncher
    /**
     * Null when no app can open the playlist link. The videos menu entry is hidden in that case,
     * so it cannot be picked.
     */
    var playlistIntent: Intent? = null

    /**
     * Back first closes an open drawer. With an empty back stack, the task is moved to the
     * background instead of finishing the activity.
     */
    override fun onBackPressed() {
        val drawer: DrawerLayout? = binding?.drawerLayout
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers()
        } else if (supportFragmentManager.backStackEntryCount == 0) {
            moveTaskToBack(false)
        }
        else {
            super.onBackPressed()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // The theme must be set before super.onCreate so that views built afterwards use it.
        setTheme(R.style.AppThemeTransparentStatusBar)
        super.onCreate(bundle)
        DataBindingUtil.setContentView<ActivityMainBinding>(this, R.layout.activity_main).also { binding ->
            this.binding = binding
            binding.lifecycleOwner = this
            setSupportActionBar(binding.toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_menu_24dp)
                setHomeActionContentDescription(R.string.nav_drawer_button_content_desc)
            }

            // A null bundle means first creation. On recreation the fragment manager restores
            // HomeFragment itself, so adding it again would stack a second copy.
            if (bundle == null) {
                supportFragmentManager.commit {
                    add(R.id.fragmentContainer, HomeFragment(), "FRAG_TAG")
                }
                logNavigationEvent(this, "view_home", "default")
            }

            binding.setMainActivity(this)
            // One launcher for each email menu entry. The handler checks each launcher's
            // canResolve before launching it.
            emailDJCallback = EmailIntentLauncher(this, 1)
            sendFeedbackCallback = EmailIntentLauncher(this, 2)

            donationTabServiceHelper = CustomTabsHelper(ContextCompat.getColor(this, R.color.colorPrimary))

            // Prefer the YouTube app when it can handle playlist links, otherwise fall back to any handler
            val testIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=")).setPackage(YouTubeIntentHelper.getPackageName(this))
            // The probe is limited to the package from YouTubeIntentHelper. MATCH_DEFAULT_ONLY
            // keeps only activities that an implicit startActivity could actually launch.
            playlistIntent = if (!packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).isNullOrEmpty()) {
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=YOUR_PLAYLIST_ID")).apply {
                    setPackage(YouTubeIntentHelper.getPackageName(this@MainActivity))
                    YouTubeIntentHelper.putCallerExtras(this, this@MainActivity)
                }
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=YOUR_PLAYLIST_ID"))
                .let { intent ->
                    // Nothing can open the playlist, so hide the videos entry
                    if (intent.resolveActivity(packageManager) == null) {
                        binding.nav?.menu?.findItem(R.id.videos)?.isVisible = false
                        null
                    } else {
                        intent
                    }
                }
            }
            // A recreated activity keeps its intent: its show was played when it first came.
            if (bundle == null) {
                processIntent()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_activity_main, menu)
        // Icons are tinted only when the toolbar exists, using its themed context so they match
        // its text colour.
        binding?.toolbar?.let {toolbar ->
            menu.apply {
                val color = ThemeUtils.getColorStateList(toolbar.context, android.R.attr.textColorPrimary)
                for (i in 0 until size()) {
                    getItem(i).let {menuItem ->
                        menuItem.icon?.mutate()?.let { drawable ->
                            DrawableCompat.wrap(drawable).also { wrapped ->
                                DrawableCompat.setTintList(wrapped, color)
                                menuItem.icon = wrapped
                            }
                        }
                    }
                }
            }
        }
        // Returning true makes the menu show.
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // processIntent reads the activity's intent property, so the new intent must replace the
        // old one first.
        setIntent(intent)
        processIntent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Announces the drawer opening for accessibility services, because opening it this way
            // gives no spoken cue on its own.
            android.R.id.home -> {
                binding?.drawerLayout?.apply {
                    openDrawer(GravityCompat.START)
                    announceForAccessibility(getString(R.string.nav_drawer_open))
                }
                true
            }

            R.id.donate -> {
                // These three action-bar items have matching entries in the drawer menu. The
                // drawer's item is passed with the "action_bar" source. If the binding or drawer
                // menu is missing, the method returns false.
                return handleNavigationItem((binding?.nav?.menu ?: return false).findItem(item.itemId), "action_bar")
            }

            R.id.playlist -> {
                return handleNavigationItem((binding?.nav?.menu ?: return false).findItem(item.itemId), "action_bar")
            }

            R.id.saved_playlist -> {
                return handleNavigationItem((binding?.nav?.menu ?: return false).findItem(item.itemId), "action_bar")
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // Binding here and unbinding in onStop ties the tab service to the visible period of the
        // activity.
        donationTabServiceHelper.bindCustomTabsService(this, null)
    }

    override fun onStop() {
        super.onStop()
        donationTabServiceHelper.unbindCustomTabsService(this)
    }

    /**
     * The message is shown as a snackbar, not as a title. Nothing is shown when the coordinator
     * layout is missing.
     */
    override fun updateDisplayedTitle(errorMessage: CharSequence?) {
        binding?.coordinatorLayout?.let {
            SnackbarUtils.show(it, errorMessage)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return handleNavigationItem(item, "nav_drawer")
    }

    /**
     * Shared by the drawer and the action bar. The navigationType string records the source in
     * analytics and intent extras. The drawer is always closed first. Known ids return true, and
     * unknown ids return false.
     */
    fun handleNavigationItem(item: MenuItem, navigationType: String): Boolean {
        binding?.drawerLayout?.closeDrawers()
        when (item.itemId) {
            R.id.about -> {
                val intent = Intent(this, AboutActivity::class.java)
                startActivity(intent)
            }
            R.id.donate -> {
                // Without a connected client nothing opens and the method still returns true. A
                // false result from openCustomTab, meaning no browser could take it, shows a
                // snackbar instead.
                if (donationTabServiceHelper.hasClient()) {
                    if (!donationTabServiceHelper.openCustomTab(this, DONATE_URI, DonateResultCallback(this, navigationType))) {
                        binding?.coordinatorLayout?.let {
                            SnackbarUtils.show(it, R.string.no_browser)
                        } ?: return true
                    }
                }
            }

            R.id.emailDJ -> {
                // When no email app can take the intent, a snackbar replaces the launch. Either
                // way the item counts as handled.
                if (emailDJCallback.canResolve.get()) {
                    emailDJCallback.launch(this, null)
                }
                else {
                    binding?.coordinatorLayout?.let {
                        SnackbarUtils.show(it, R.string.no_email_client)
                    } ?: return true
                }
            }

            R.id.playlist -> {
                // Both playlist actions pass the current metadata item and the source. This one
                // also names a media id so that PlayListActivity opens by id.
                val intent = Intent(this, PlayListActivity::class.java).apply {
                    action = "org.tornenex.android.action.view_by_media_id"
                    putExtra("org.tornenex.android.extra.mediaId", "__LIVE__")
                    putExtra("org.tornenex.android.extra.metadataItem", mediaControllerViewModel.metadataItem)
                    putExtra("org.tornenex.android.extra.navType", navigationType)
                }
                startActivity(intent)
            }

            R.id.saved_playlist -> {
                val intent = Intent(this, PlayListActivity::class.java).apply {
                    action = "org.tornenex.android.action.view_saved_plays"
                    putExtra("org.tornenex.android.extra.metadataItem", mediaControllerViewModel.metadataItem)
                    putExtra("org.tornenex.android.extra.navType", navigationType)
                }
                startActivity(intent)
            }

            R.id.sendFeedback -> {
                if (sendFeedbackCallback.canResolve.get()) {
                    sendFeedbackCallback.launch(this, null)
                }
                else {
                    binding?.coordinatorLayout?.let {
                        SnackbarUtils.show(it, R.string.no_email_client)
                    } ?: return true
                }
            }
            
            R.id.settings -> {
                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
            }

            R.id.streamingArchive -> {
                val intent = Intent(this, StreamingArchiveActivity::class.java).apply {
                    putExtra("org.tornenex.android.extra.navType", navigationType)
                }
                startActivity(intent)
            }

            R.id.videos -> {
                // playlistIntent is non-null whenever this entry is visible, because onCreate
                // hides the entry whenever it sets the intent to null.
                startActivity(playlistIntent)
                logNavigationEvent(this, "view_videos", "nav_drawer")
            }
            else -> return false
        }
        return true
    }

    /**
     * Only the play action is handled. A missing extra reads as 0, and a time of 0 or less loads
     * nothing. launchWhenStarted waits until the activity is at least started, and the LiveData is
     * observed with the activity as owner, so updates stop when it is destroyed.
     */
    fun processIntent() {
        when(intent?.action) {
            "org.tornenex.android.play_show" -> {
                val time = intent?.extras?.getLong("showTime", 0L) ?: 0L
                lifecycleScope.launchWhenStarted {
                    if (time > 0L) {
                        viewModel.loadShow(time, application).observe(this@MainActivity, PlayerEventObserver(this@MainActivity))
                    }
                }
            }
        }
    }

    /**
     * Keeps only the application context, so a callback that outlives the tab holds no reference
     * to the activity. It logs the donate view once the page reports NAVIGATION_FINISHED.
     */
    class DonateResultCallback(context: Context, private val navigationType: String) : CustomTabsCallback() {
        private val appContext: Context = context.applicationContext
        override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
            if (navigationEvent == CustomTabsCallback.NAVIGATION_FINISHED) {
                logNavigationEvent(appContext, "view_donate", navigationType)
            }
        }
    }

    companion object {
        /**
         * A null showTime gives a plain intent that only opens this screen. Any other value sets
         * the play action and the extra that processIntent reads. For example, 0 sets the action,
         * but processIntent then loads nothing.
         */
        fun createIntent(context: Context, showTime: Long?): Intent {
            return Intent(context, MainActivity::class.java).apply {
                if (showTime != null) {
                    action = "org.tornenex.android.play_show"
                    putExtra("showTime", showTime)
                }
            }
        }
    }
}
