/*
 * Hosts the show list fragment for the streaming archive and logs a view_archive analytics event.
 * The fragment is added and the event logged only on first creation, and the event is logged again
 * on each new intent. The options menu's filter item opens a filter bottom sheet, and errors
 * appear as snackbars while the binding exists.
 */
package org.tornenex.radio.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.databinding.DataBindingUtil

import app.ui.binding.StreamingArchiveBindingBase

import app.snackbar.SnackbarUtils

import app.media.AnalyticsEvents

import org.tornenex.android.R

import app.playback2.BaseMediaActivity

import app.ui.ShowFilterBottomSheet
import app.ui.ShowListFragment

import util.ToolbarUtils

class StreamingArchiveActivity : BaseMediaActivity() {
   var binding: StreamingArchiveBindingBase? = null

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      val binding = DataBindingUtil.setContentView<StreamingArchiveBindingBase>(this, R.layout.activity_streaming_archive)
      this.binding = binding
      binding.lifecycleOwner = this
      ToolbarUtils.setupToolbar(this, binding.toolbar, true)
      if (savedInstanceState == null) {
         val transaction = this.supportFragmentManager.beginTransaction()
         // Added only when there is no saved state; otherwise the fragment manager restores the
         // existing "SHOWS_FRAG".
         transaction.add(R.id.fragmentContainer, ShowListFragment(), "SHOWS_FRAG")
         transaction.commit()
         this.logArchiveView(this.intent)
      }
   }

   override fun onCreateOptionsMenu(menu: Menu): Boolean {
      super.onCreateOptionsMenu(menu)
      this.getMenuInflater().inflate(R.menu.menu_activity_streaming_archive, menu)
      return true
   }

   override fun onNewIntent(intent: Intent) {
      super.onNewIntent(intent)
      // The new intent replaces the stored one, so later reads of intent see it.
      this.setIntent(intent)
      this.logArchiveView(intent)
   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      if (item.getItemId() == R.id.filterShows) {
         ShowFilterBottomSheet().show(this.supportFragmentManager, "FILTER_FRAG")
         return true
      } else {
         return super.onOptionsItemSelected(item)
      }
   }

   override fun updateDisplayedTitle(errorMessage: CharSequence?) {
      // After the view is gone the binding may be null, and then the message is dropped.
      val binding = this.binding
      if (binding != null) {
         SnackbarUtils.show(binding.coordinatorLayout, errorMessage)
      }
   }

   fun logArchiveView(intent: Intent) {
      // Example: a VIEW action is logged as "app_link" even when a navType extra is present;
      // otherwise a missing extra gives "default".
      val navType = if ("android.intent.action.VIEW" == intent.action) {
         "app_link"
      } else {
         val navTypeExtra = intent.getStringExtra("org.tornenex.android.extra.navType")
         navTypeExtra ?: "default"
      }

      AnalyticsEvents.logNavigationEvent(this, "view_archive", navType)
   }
}
