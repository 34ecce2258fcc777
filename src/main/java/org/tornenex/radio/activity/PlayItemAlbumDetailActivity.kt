/*
 * Shows the details of one play, with a shared-element enter animation from the launching screen.
 * onCreate reads the play id and display hints from the intent, binds a placeholder item built
 * from those extras, and wires LiveData sources through the DetailViewModel and PlayViewModel. On
 * first creation it postpones the window's enter transition and hides the detail views; showPlay
 * releases the transition, and the inner listener reveals and fades those views in when it ends.
 * The fields postponedEnter, play, albumUri and binding are shared between onCreate, showPlay and
 * the listener. On back or Up, transition names are cleared when isReverseTransitionNeeded says
 * so.
 */
package org.tornenex.radio.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.transition.Transition
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy
import app.viewmodel.Transformations
import androidx.transition.TransitionManager

import app.ui.binding.PlayItemAlbumDetailBinding
import app.ui.binding.StreamInfo

import com.google.firebase.analytics.FirebaseAnalytics

import org.tornenex.radio.db.entity.PlayEntity
import app.snackbar.SnackbarUtils
import app.media.AnalyticsEvents
import media.SimpleTransitionListener
import app.model.Play
import app.playback2.AlbumDetailObserver
import app.playback2.BaseMediaActivity
import app.viewmodel.CastMapper
import app.viewmodel.DetailViewModel
import app.viewmodel.PlayLookupMapper
import app.viewmodel.PlayViewModel
import app.viewmodel.SavedPlayLookupMapper

import org.tornenex.android.R

class PlayItemAlbumDetailActivity : BaseMediaActivity() {
   @JvmField
   var binding: PlayItemAlbumDetailBinding? = null
   /**
    * Registered on the shared-element enter transition only on first creation, so it stays null
    * after recreation.
    */
   var transitionListener: SharedElementTransitionListener? = null
   var play: Play? = null
   var albumUri: String? = null
   /**
    * Copied from the intent; when false, isReverseTransitionNeeded is always false.
    */
   var checkReverseTransition: Boolean = true
   var viewingSavedPlays: Boolean = false
   /**
    * True from the postponement in onCreate until the listener's first onTransitionEnd; showPlay
    * reads it to choose between starting the transition and binding directly.
    */
   var postponedEnter: Boolean = false
   @JvmField
   var latestPlayChanged: Boolean = false
   /**
    * -1 means no id is held; saved and restored with the instance state.
    */
   @JvmField
   var latestPlayId: Long = -1L
   /**
    * ViewModelLazy looks up the store and factory only on the first read of value, which first
    * happens in onCreate after super.onCreate.
    */
   private val playViewModel = ViewModelLazy(PlayViewModel::class, ViewModelStoreProvider(this), DefaultViewModelFactoryProvider(this))
   private val detailViewModel = ViewModelLazy(DetailViewModel::class, ViewModelStoreProvider(this), DefaultViewModelFactoryProvider(this))

   override fun onBackPressed() {
      // Shared elements are paired by transition name, so with the names cleared the window
      // returns without a shared-element animation.
      if (this.isReverseTransitionNeeded) {
         this.clearTransitionNames()
      }

      onBackPressedDispatcher.onBackPressed()
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      val binding = DataBindingUtil.setContentView<PlayItemAlbumDetailBinding>(this, R.layout.activity_play_item_album_detail)
      this.binding = binding
      binding.lifecycleOwner = this
      binding.setViewModel(this.getPlayViewModel())
      binding.setPlaying(false)
      this.setSupportActionBar(binding.toolbar)
      val actionBar = this.supportActionBar
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true)
      }

      this.setTitle(null as CharSequence?)
      // Without a valid id nothing can be looked up, so the activity finishes and no observers are
      // registered.
      val playId = this.intent.getLongExtra("org.tornenex.android.extra.playId", -1L)
      if (playId == -1L) {
         this.finish()
      } else {
         this.viewingSavedPlays = this.intent.getBooleanExtra("org.tornenex.android.extra.viewingSavedPlays", false)
         // Setting the id here starts the switchMap lookups registered further down as soon as
         // they are observed.
         this.getDetailViewModel().idTrigger.value = playId
         this.albumUri = this.intent.getStringExtra("org.tornenex.android.extra.album.uri")
         this.checkReverseTransition = this.intent.getBooleanExtra("org.tornenex.android.extra.checkReverseTransition", true)
         val metadataItem = this.intent.getParcelableExtra<StreamInfo>("org.tornenex.android.extra.metadataItem")
         if (metadataItem != null) {
            this.mediaControllerViewModel.metadataItem.copyFrom(metadataItem)
         }

         binding.appbar.setExpanded(true)
         binding.playItemDetails.commentView.setMovementMethod(LinkMovementMethod())
         // Postponing and hiding happen only on first creation; after recreation the saved flags
         // are restored instead.
         if (savedInstanceState == null) {
            val albumUri = this.albumUri
            val currentBinding = this.binding
            if (currentBinding != null) {
               this.postponeEnterTransition()
               this.postponedEnter = true
               // With album art the image is the shared element, otherwise the station text is.
               // Each name is built from the play id and must equal the name on the launching view
               // for the two to pair.
               if (!albumUri.isNullOrBlank()) {
                  val transitionName = this.getString(R.string.transitionImageItem, playId)
                  currentBinding.albumArt.setTransitionName(transitionName)
               } else {
                  val transitionName = this.getString(R.string.transitionTrackItem, playId)
                  currentBinding.playItemDetails.stationView.setTransitionName(transitionName)
               }

               this.transitionListener = SharedElementTransitionListener()
               this.getWindow().getSharedElementEnterTransition().addListener(this.transitionListener)
               // INVISIBLE keeps the layout space; GONE removes it.
               // onTransitionEnd reveals these views again.
               if (!albumUri.isNullOrBlank()) {
                  currentBinding.playItemDetails.rootLayout.setVisibility(View.INVISIBLE)
               } else {
                  currentBinding.playItemDetails.alwaysVisibleGroup.setVisibility(View.INVISIBLE)
                  currentBinding.playItemDetails.releaseDateView.setVisibility(View.GONE)
                  currentBinding.playItemDetails.purchaseButton.setVisibility(View.GONE)
                  currentBinding.playItemDetails.commentGroup.setVisibility(View.GONE)
               }

               currentBinding.setPlaying(false)
            }
         } else {
            this.latestPlayChanged = savedInstanceState.getBoolean("org.tornenex.android.state.latestPlayChanged", false)
            this.latestPlayId = savedInstanceState.getLong("org.tornenex.android.state.latestPlayId", -1L)
         }

         // Placeholder play built from intent extras, so the art and song title can show before
         // the real lookup result arrives.
         val stub = PlayEntity(playId)
         stub.image500Uri = this.albumUri
         stub.song = this.intent.getStringExtra("org.tornenex.android.extra.song")
         this.play = stub
         binding.setItem(stub)
         // The lookup below depends on viewingSavedPlays: saved plays go through
         // SavedPlayLookupMapper, all others through PlayLookupMapper. Each source is observed by
         // an AlbumDetailObserver built with a different integer.
         Transformations.map(this.getDetailViewModel().playRepository.getCurrentLivePlay(), CastMapper())
            .observe(this, AlbumDetailObserver(this, 0))
         if (this.viewingSavedPlays) {
            val viewModel = this.getDetailViewModel()
            Transformations.switchMap(viewModel.idTrigger, SavedPlayLookupMapper(viewModel))
               .observe(this, AlbumDetailObserver(this, 1))
         } else {
            val viewModel = this.getDetailViewModel()
            Transformations.switchMap(viewModel.idTrigger, PlayLookupMapper(viewModel))
               .observe(this, AlbumDetailObserver(this, 2))
         }

         this.getPlayViewModel().saveStatus.observe(this, AlbumDetailObserver(this, 3))
         this.getPlayViewModel().deleteEvents.observe(this, AlbumDetailObserver(this, 4))
         this.getPlayViewModel().playEvents.observe(this, AlbumDetailObserver(this, 5))
      }
   }

   override fun onDestroy() {
      // Detaches the listener and drops the binding, so later callbacks and updateDisplayedTitle
      // see a null binding and do nothing.
      this.getWindow().getSharedElementEnterTransition().removeListener(this.transitionListener)
      this.transitionListener = null
      this.binding = null
      super.onDestroy()
   }

   /**
    * Only the Up button is handled here; it clears names under the same rule as back and then
    * finishes after the transition.
    */
   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      if (item.getItemId() != android.R.id.home) {
         return super.onOptionsItemSelected(item)
      } else {
         if (this.isReverseTransitionNeeded) {
            this.clearTransitionNames()
         }

         this.finishAfterTransition()
         return true
      }
   }

   override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState)
      // Keeps latestPlayChanged across recreation, because isReverseTransitionNeeded reads it
      // after a rotation.
      outState.putBoolean("org.tornenex.android.state.latestPlayChanged", this.latestPlayChanged)
      outState.putLong("org.tornenex.android.state.latestPlayId", this.latestPlayId)
   }

   override fun updateDisplayedTitle(errorMessage: CharSequence) {
      val binding = this.binding
      if (binding != null) {
         // Errors are shown as a snackbar, and are dropped once onDestroy has cleared the binding.
         SnackbarUtils.show(binding.coordinatorLayout, errorMessage)
      }
   }

   fun clearTransitionNames() {
      val binding = this.binding
      if (binding != null) {
         ViewCompat.setTransitionName(binding.albumArt, null)
         ViewCompat.setTransitionName(binding.playItemDetails.stationView, null)
      }
   }

   fun getDetailViewModel(): DetailViewModel {
      return detailViewModel.value
   }

   fun getPlayViewModel(): PlayViewModel {
      return playViewModel.value
   }

   val isReverseTransitionNeeded: Boolean
      get() {
         return if (this.checkReverseTransition)
            if (this.viewingSavedPlays) (this.play?.isRemoved ?: false) else this.latestPlayChanged
            else
            false
      }

   fun showPlay(play: Play) {
      this.play = play
      val window = this.getWindow()
      var playColor = play.color
      // A color of 0 is treated as unset and replaced by the gray resource.
      if (playColor == 0) {
         playColor = ContextCompat.getColor(this, R.color.kexpGray)
      }

      // The scrim color is layered over the play color, so the status bar tint follows the play's
      // color.
      val scrimColor = ColorUtils.compositeColors(ContextCompat.getColor(this, R.color.statusBarScrim), playColor)
      window.setStatusBarColor(scrimColor)
      // Logs a view_item event whose params include the song as item_name.
      val params = AnalyticsEvents.buildTrackBundle(play)
      AnalyticsEvents.putSafeString(params, "item_name", play.song)
      FirebaseAnalytics.getInstance(this).logEvent("view_item", params)
      // While the enter transition is still postponed, this only starts it; the listener's
      // onTransitionEnd then binds this.play, so the item is bound there instead of here.
      if (this.postponedEnter) {
         this.startPostponedEnterTransition()
      } else {
         val binding = this.binding
         if (binding != null) {
            binding.setItem(this.play)
         }
      }
   }

   companion object {
      fun createIntent(
         context: Context,
         play: Play,
         metadataItem: StreamInfo?,
         checkReverseTransition: Boolean,
         viewingSavedPlays: Boolean
      ): Intent {
         val detailIntent = Intent(context, PlayItemAlbumDetailActivity::class.java)
         detailIntent.putExtra("org.tornenex.android.extra.playId", play.playId)
         detailIntent.putExtra("org.tornenex.android.extra.metadataItem", metadataItem)
         val albumUri = play.albumUri
         // When the play has no album URI, the thumbnail URI is sent instead; the detail screen
         // reads a non-blank value as having album art.
         detailIntent.putExtra("org.tornenex.android.extra.album.uri", albumUri ?: play.thumbnailUri)
         detailIntent.putExtra("org.tornenex.android.extra.song", play.song)
         detailIntent.putExtra("org.tornenex.android.extra.checkReverseTransition", checkReverseTransition)
         detailIntent.putExtra("org.tornenex.android.extra.viewingSavedPlays", viewingSavedPlays)
         return detailIntent
      }
   }

   /**
    * pendingEntry limits the reveal and hiding logic to the first enter run; any later start of
    * this transition only hides rootLayout.
    */
   inner class SharedElementTransitionListener : SimpleTransitionListener() {
      var pendingEntry = true

      override fun onTransitionEnd(transition: Transition) {
         if (this.pendingEntry) {
            val currentBinding = this@PlayItemAlbumDetailActivity.binding
            if (currentBinding != null) {
               currentBinding.setPlaying(true)
               currentBinding.setItem(this@PlayItemAlbumDetailActivity.play)
               val albumUri = this@PlayItemAlbumDetailActivity.albumUri
               // With album art, the whole details layout appears through a delayed layout
               // transition.
               if (!albumUri.isNullOrBlank()) {
                  TransitionManager.beginDelayedTransition(currentBinding.playItemDetails.rootLayout, null)
                  currentBinding.playItemDetails.rootLayout.setVisibility(View.VISIBLE)
               } else {
                  currentBinding.playItemDetails.alwaysVisibleGroup.setVisibility(View.VISIBLE)
                  // Rebinds the layout now that playing is true and the real item is set. The
                  // station's transition name is then cleared so it is no longer paired.
                  currentBinding.invalidateAll()
                  currentBinding.playItemDetails.stationView.setTransitionName(null)
                  val parentView = currentBinding.playItemDetails.rootLayout
                  val stationId = currentBinding.playItemDetails.stationView.getId()
                  val childCount = parentView.getChildCount()
                  if (childCount >= 1) {
                     // Fade in the detail rows, skipping the shared station view
                     val animatorSet = AnimatorSet()
                     // Example: children [station, a, b] give childIndex 1, so a is the anchor
                     // animation, and the loop from index 2 adds b to run together with it. The
                     // station view is never faded.
                     var child = parentView.getChildAt(0)
                     var childIndex = 0
                     if (child.getId() == stationId) {
                        childIndex = 1
                        child = parentView.getChildAt(1)
                     }

                     // Alpha is set to 0 before the animator starts, so the rows do not flash at
                     // full opacity first.
                     child.setAlpha(0.0f)
                     val builder = animatorSet.play(ObjectAnimator.ofFloat(child, "alpha", 0.0f, 1.0f))
                     for (index in childIndex + 1 until childCount) {
                        val nextChild = parentView.getChildAt(index)
                        if (nextChild.getId() != stationId) {
                           nextChild.setAlpha(0.0f)
                           builder.with(ObjectAnimator.ofFloat(nextChild, "alpha", 0.0f, 1.0f))
                        }
                     }

                     animatorSet.start()
                  }
               }
            }

            // After the first end, the reveal never runs again and showPlay binds directly.
            this.pendingEntry = false
            this@PlayItemAlbumDetailActivity.postponedEnter = false
         }
      }

      override fun onTransitionStart(transition: Transition) {
         // Repeats the hiding from onCreate at the moment the shared element starts moving,
         // whatever happened to these views in between.
         if (this.pendingEntry) {
            val currentBinding = this@PlayItemAlbumDetailActivity.binding
            if (currentBinding != null) {
               val details = currentBinding.playItemDetails
               if (details != null) {
                  val albumUri = this@PlayItemAlbumDetailActivity.albumUri
                  if (!albumUri.isNullOrBlank()) {
                     details.rootLayout.setVisibility(View.INVISIBLE)
                  } else {
                     details.alwaysVisibleGroup.setVisibility(View.INVISIBLE)
                     details.releaseDateView.setVisibility(View.GONE)
                     details.purchaseButton.setVisibility(View.GONE)
                     details.commentGroup.setVisibility(View.GONE)
                  }
                  return
               }

               return
            }
         } else {
            val currentBinding = this@PlayItemAlbumDetailActivity.binding
            val details = currentBinding?.playItemDetails
            val view = if (details != null) details.rootLayout else null
            if (view != null) {
               // On later runs, only the details layout is hidden.
               view.setVisibility(View.INVISIBLE)
            }
         }
      }
   }
}
