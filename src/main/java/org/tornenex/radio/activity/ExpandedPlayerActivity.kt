/*
 * Shows the full-screen player. It binds the layout to ExpandedPlayerViewModel and sends each
 * view-model stream, plus the media controller's metadata, to an ExpandedPlayerObserver told apart
 * by an index from 0 to 8. On first creation the starting StreamInfo and the transition flag come
 * from the launch intent. After recreation they come from saved state. The StreamInfo is then
 * copied into the controller's metadata item before determineShow runs.
 */
package org.tornenex.radio.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.ui.binding.PlayerControlsBinding
import app.ui.binding.StreamInfo
import org.tornenex.android.R
import app.playback2.BaseMediaActivity
import app.playback2.ExpandedPlayerObserver
import app.snackbar.SnackbarUtils
import app.media.AnalyticsEvents
import app.viewmodel.ExpandedPlayerViewModel

class ExpandedPlayerActivity : BaseMediaActivity() {

    // Views
    @JvmField var binding: PlayerControlsBinding? = null

    val viewModel: ExpandedPlayerViewModel by viewModels()

    /**
     * Comes from the using_transition extra of the intent or saved state. It decides whether Up
     * calls finishAfterTransition and which navigation type gets logged.
     */
    private var usingTransition: Boolean = false

    /**
     * Filled in onCreate from the metadata item's description and sent with the playlist intent.
     * Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mediaId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: PlayerControlsBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_expanded_player)
        this.binding = binding
        // A lifecycle owner lets the bound layout observe the view model's LiveData.
        binding.lifecycleOwner = this
        binding.playbackState = viewModel

        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = null
        }

        // The integer is the only thing that differs between these observers, so each source needs
        // its own value.
        viewModel.titleLive.observe(this, ExpandedPlayerObserver(this, 0))
        viewModel.subtitleLive.observe(this, ExpandedPlayerObserver(this, 1))
        viewModel.goLiveEvents.observe(this, ExpandedPlayerObserver(this, 2))
        viewModel.playListEvents.observe(this, ExpandedPlayerObserver(this, 3))
        viewModel.rewindEvents.observe(this, ExpandedPlayerObserver(this, 4))
        viewModel.fastForwardEvents.observe(this, ExpandedPlayerObserver(this, 5))
        viewModel.ratingEvents.observe(this, ExpandedPlayerObserver(this, 6))
        viewModel.seekEvents.observe(this, ExpandedPlayerObserver(this, 7))
        mediaControllerViewModel.metadata.observe(this, ExpandedPlayerObserver(this, 8))

        var showData: StreamInfo? = null

        // Only the first creation calls handleIntent and logs navigation. A recreated activity
        // restores metadata and usingTransition from the bundle written in onSaveInstanceState.
        when (savedInstanceState) {
            null -> {
                val intent = intent

                showData = intent.getParcelableExtra("org.tornenex.android.extra.metadata")

                handleIntent(intent)
            }
            else -> {
                showData = savedInstanceState.getParcelable("org.tornenex.android.extra.metadata")
                usingTransition =
                    savedInstanceState.getBoolean("org.tornenex.android.extra.using_transition", false)
            }
        }

        // Restored or passed info replaces the metadata item only when present. mediaId and
        // determineShow use the item either way.
        mediaControllerViewModel.metadataItem.apply {
            showData?.let {
                copyFrom(it)
            }

            mediaId = getDescription().toString()
            viewModel.determineShow(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Without setIntent, later reads of intent would still return the original launch intent.
        setIntent(intent)

        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // When no transition was used, Up goes to the default handling.
                if (usingTransition) {
                    finishAfterTransition()
                    true
                } else {
                    super.onOptionsItemSelected(item)
                }
            }

            R.id.playlist -> {
                val metadata = mediaControllerViewModel.metadataItem

                Intent(this, PlayListActivity::class.java)
                    .apply {
                        // PlayListActivity opens by media id and receives the current metadata
                        // item and a navType of action_bar.
                        action =
                            "org.tornenex.android.action.view_by_media_id"
                        putExtra("org.tornenex.android.extra.mediaId", mediaId)
                        putExtra("org.tornenex.android.extra.metadataItem", metadata)
                        putExtra(
                            "org.tornenex.android.extra.navType",
                            "action_bar"
                        )
                    }
                    .also {
                        startActivity(it)
                    }

                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // A separate StreamInfo copy is saved so onCreate can restore it from savedInstanceState.
        val stream = StreamInfo().apply {
            copyFrom(mediaControllerViewModel.metadataItem)
        }

        outState.putParcelable("org.tornenex.android.extra.metadata", stream)
        outState.putBoolean("org.tornenex.android.extra.using_transition", usingTransition)
    }

    private fun handleIntent(intent: Intent) {
        // Also runs from onNewIntent, so a new intent overwrites the transition flag.
        usingTransition =
            intent.getBooleanExtra("org.tornenex.android.extra.using_transition", false)

        // For example, a VIEW intent logs "app_link". Any other intent logs "default" when the
        // flag is set and "notification" when it is not.
        val type = when {
            usingTransition -> "default"

            else -> "notification"
        }

        AnalyticsEvents.logNavigationEvent(
            this,
            "view_expanded_player",
            when (intent.action) {
                Intent.ACTION_VIEW -> "app_link"
                else -> type
            },
        )
    }

    /**
     * The error is shown as a snackbar on the full-screen layout, and is dropped when binding or
     * that layout is null.
     */
    override fun updateDisplayedTitle(errorMessage: CharSequence) {
        binding?.fullScreenLayout?.let {
            SnackbarUtils.show(it, errorMessage)
        }
    }

    /**
     * A null seek bar also counts as not focused.
     */
    object AccessibilityHelper {
        // True unless the seek bar currently has accessibility focus.
        @JvmStatic
        fun SeekBar?.isNotAccessibilityFocused(): Boolean =
            !(this != null && isAccessibilityFocused)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
