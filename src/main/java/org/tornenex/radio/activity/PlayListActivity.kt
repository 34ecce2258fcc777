/*
 * Hosts one play-list fragment chosen from the launching intent's action: live plays, an archive
 * playlist for a media id, or saved plays. resolveFragment picks the fragment and its tag, logs a
 * navigation event, copies any stream metadata into the media controller view model, and sets
 * showUpEnabled. That flag decides whether Up finishes the activity. onCreate adds the fragment
 * only on first creation; onNewIntent replaces it only when no fragment with the new tag exists.
 */
package org.tornenex.radio.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import app.ui.binding.ActivityPlayListBinding
import app.ui.binding.StreamInfo

import app.snackbar.SnackbarUtils

import logging.Logger

import app.media.AnalyticsEvents

import app.model.Episode

import org.tornenex.android.R

import app.playback2.BaseMediaActivity

import app.ui.LivePlaysFragment
import app.ui.ArchivePlaysFragment
import app.ui.SavedPlaysFragment

import util.ToolbarUtils

class PlayListActivity : BaseMediaActivity() {
   var showUpEnabled = false
   var binding: ActivityPlayListBinding? = null

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      this.binding = DataBindingUtil.setContentView<ActivityPlayListBinding>(this, R.layout.activity_play_list)
      ToolbarUtils.setupToolbar(this, this.binding?.toolbar, true)
      // Only on first creation; after recreation the fragment manager restores the existing
      // fragment, and Up keeps what the intent set.
      if (savedInstanceState == null) {
         val intent = this.intent
         val fragmentEntry = this.resolveFragment(intent)
         val fragment = fragmentEntry.first
         val fragmentTag = fragmentEntry.second
         val transaction = this.supportFragmentManager.beginTransaction()
         transaction.add(R.id.fragmentContainer, fragment, fragmentTag)
         transaction.commit()
      } else {
         // resolveFragment does not run on recreation, so the Up flag is restored here instead.
         this.showUpEnabled = savedInstanceState.getBoolean("showUpEnabled")
      }
   }

   override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState)
      outState.putBoolean("showUpEnabled", this.showUpEnabled)
   }

   override fun onDestroy() {
      this.binding = null
      super.onDestroy()
   }

   override fun onNewIntent(intent: Intent) {
      super.onNewIntent(intent)
      this.setIntent(intent)
      // resolveFragment runs even when the replace below is skipped, so metadata, analytics and
      // showUpEnabled still follow the new intent.
      val fragmentEntry = this.resolveFragment(intent)
      val fragment = fragmentEntry.first
      val fragmentTag = fragmentEntry.second
      // The replace is skipped once state is saved or the manager is destroyed, and also when a
      // fragment with the same tag already exists, so that fragment is kept as it is.
      if (!this.supportFragmentManager.isStateSaved
         && !this.supportFragmentManager.isDestroyed
         && this.supportFragmentManager.findFragmentByTag(fragmentTag) == null
      ) {
         val transaction = this.supportFragmentManager.beginTransaction()
         transaction.setReorderingAllowed(true)
         transaction.replace(R.id.fragmentContainer, fragment, fragmentTag)
         // commitNow applies the replace at once instead of queueing it.
         transaction.commitNow()
      }
   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      // When showUpEnabled is false, as for app links, Up goes to the superclass handling.
      if (this.showUpEnabled && item.getItemId() == android.R.id.home) {
         this.finish()
         return true
      } else {
         return super.onOptionsItemSelected(item)
      }
   }

   override fun updateDisplayedTitle(errorMessage: CharSequence) {
      val binding = this.binding
      if (binding != null) {
         SnackbarUtils.show(binding.coordinatorLayout, errorMessage)
      }
   }

   fun createPlaysFragment(navType: String): Pair<Fragment, String> {
      val mediaIdExtra = this.intent.getStringExtra("org.tornenex.android.extra.mediaId")
      // A missing media id means live. Example: no extra gives "__LIVE__", which yields
      // LivePlaysFragment tagged "livePlays"; any other id yields ArchivePlaysFragment tagged
      // "archivePlays" with the id in its arguments.
      val mediaId = mediaIdExtra ?: "__LIVE__"
      val isLive = "__LIVE__" == mediaId
      this.showUpEnabled = true
      AnalyticsEvents.logNavigationEvent(this, if (isLive) "view_playlist" else "view_archive_playlist", navType)
      return if (isLive) {
         LivePlaysFragment() to "livePlays"
      } else {
         val fragment: Fragment = ArchivePlaysFragment()
         val arguments = Bundle()
         arguments.putString("org.tornenex.android.mediaId", mediaId)
         fragment.setArguments(arguments)
         fragment to "archivePlays"
      }
   }

   fun resolveFragment(intent: Intent): Pair<Fragment, String> {
      val metadataItem = intent.getParcelableExtra<StreamInfo>("org.tornenex.android.extra.metadataItem")
      if (metadataItem != null) {
         this.mediaControllerViewModel.metadataItem.copyFrom(metadataItem)
      }

      val navTypeExtra = intent.getStringExtra("org.tornenex.android.extra.navType")
      val navType = navTypeExtra ?: "default"
      when (intent.action) {
         "org.tornenex.android.action.view_by_media_id" -> return this.createPlaysFragment(navType)
         "org.tornenex.android.action.view_saved_plays" -> {
            AnalyticsEvents.logNavigationEvent(this, "view_saved_tracks", navType)
            this.showUpEnabled = true
            return SavedPlaysFragment() to "savedPlays"
         }
         "android.intent.action.VIEW" -> {
            // App links always open live plays with Up disabled, whatever navType extra the intent
            // carries.
            AnalyticsEvents.logNavigationEvent(this, "view_playlist", "app_link")
            this.showUpEnabled = false
            return LivePlaysFragment() to "livePlays"
         }
      }

      // Unknown or null actions are logged and fall back to the media-id path, which becomes live
      // plays when no id extra is present.
      Logger.log("Unexpected action: %s", intent.action)
      return this.createPlaysFragment(navType)
   }

   companion object {
      @JvmStatic
      fun createMediaIdIntent(
         context: Context,
         mediaId: String,
         metadataItem: StreamInfo?,
         navType: String
      ): Intent {
         val activityIntent = Intent(context, PlayListActivity::class.java)
         activityIntent.setAction("org.tornenex.android.action.view_by_media_id")
         activityIntent.putExtra("org.tornenex.android.extra.mediaId", mediaId)
         activityIntent.putExtra("org.tornenex.android.extra.metadataItem", metadataItem)
         activityIntent.putExtra("org.tornenex.android.extra.navType", navType)
         return activityIntent
      }

      @JvmStatic
      fun createShowIntent(context: Context, show: Episode, metadataItem: StreamInfo?): Intent {
         // Show links use the show's media id as a string, with the "default" navigation type.
         return createMediaIdIntent(context, show.showMediaId.toString(), metadataItem, "default")
      }
   }
}
