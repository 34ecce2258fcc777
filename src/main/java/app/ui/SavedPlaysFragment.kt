/*
 * Shows saved plays by observing the database's saved-play rows, mapping them to plays and
 * submitting them to the inherited adapter's differ. After each diff, EmptyStateUpdater refreshes
 * the empty state and the options menu. The share-all item is hidden while the list is empty;
 * otherwise it shares the adapter's current list on a background executor. Swiping an item passes
 * its play to the list view model's save handler. A restore listener relaunches the stored pending
 * track through the view model and clears it, so one click restores at most once.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import app.viewmodel.Transformations
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.media.SharePlayListTask
import app.model.Play
import app.ui.binding.PlayItemRowBindingBase
import app.ui.binding.PlayItemCardBindingBase
import app.viewmodel.SavedPlaysViewModel
import kotlinx.coroutines.launch
import org.tornenex.android.R
import org.tornenex.radio.db.KexpDatabase

class SavedPlaysFragment : ItemFragment() {

    private val viewingSavedPlays = true
    private val viewModel: SavedPlaysViewModel by viewModels()
    @JvmField
    var pendingRestoreTrack: Play? = null

    override fun isViewingSavedPlays(): Boolean {
        return viewingSavedPlays
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_fragment_saved_plays, menu)
    }

    override fun hasBackNavigation(): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        val context = activity
        val itemAdapter = adapter
        // The list comes from the differ's current snapshot, or is null when no adapter is
        // attached yet.
        val data: List<Play>? = if (itemAdapter == null) null else itemAdapter.differ.currentList
        if (itemId == R.id.share_all) {
            // Sharing needs both a host activity and at least one play; otherwise the selection
            // falls through to the superclass handler.
            val share = context != null && !data.isNullOrEmpty()
            if (share) {
                SharePlayListTask(context!!, data!!).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // isEmpty is maintained by EmptyStateUpdater, which invalidates the menu when it changes,
        // so this visibility is re-evaluated after each emptiness flip.
        menu.findItem(R.id.share_all).isVisible = !isEmpty
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listBinding = binding ?: return
        val ctx = listBinding.emptyView.context

        // Empty-state message with the heart icon in place of the "XX" placeholder.
        val template = getString(R.string.emptySavedPlaysSpan)
        val spannable: SpannableString = SpannableString(template)
        val heart: Drawable? = AppCompatResources.getDrawable(ctx, R.drawable.ic_favorite_border_24dp)
        heart?.let {
            // An ImageSpan draws nothing without bounds, so the drawable is sized to its intrinsic
            // dimensions.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            // Tint to the theme's primary text colour
            val typedArray = ctx.obtainStyledAttributes(null, intArrayOf(android.R.attr.textColorPrimary), 0, 0)
            // Falls back to 0 when the attribute does not resolve in this theme.
            val tint = typedArray.getColor(0, 0)
            typedArray.recycle()
            it.setTint(tint)
            val span = ImageSpan(it)
            val start = template.indexOf("XX")
            // The span replaces exactly the two placeholder characters; for example, "XX" at index
            // 10 spans 10 to 12.
            val end = start + 2
            spannable.setSpan(span, start, end, 0)
        }
        listBinding.emptyView.text = spannable
        // Screen readers get the plain string rather than the spannable text with its image
        // placeholder.
        listBinding.emptyView.contentDescription = getString(R.string.emptySavedPlays)

        ItemTouchHelper(SwipeRestoreCallback()).attachToRecyclerView(listBinding.recyclerView)

        setToolbarTitle(getString(R.string.saved_playlist), null)

        // Any metadata change rebinds every row, since each row may depend on what is currently
        // playing.
        mediaControllerViewModel.metadata.observe(getViewLifecycleOwner(), { adapter?.notifyDataSetChanged() })
        // EmptyStateUpdater is the differ's commit callback, so it runs only after the new list is
        // applied and itemCount reflects it.
        Transformations.map(KexpDatabase.getInstance().savedPlayDao().getSavedPlays(), viewModel::toPlays)
            .observe(getViewLifecycleOwner(), { plays -> adapter?.differ?.submitList(plays, EmptyStateUpdater(this)) })
        // A removal offers its undo
        listViewModel.savedPlayEvents.observe(viewLifecycleOwner, SavedItemObserver(this, 0))
    }

    // Any horizontal swipe hands the item's play to the media controller view model.
    inner class SwipeRestoreCallback : ItemTouchHelper.SimpleCallback(
        0,
        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.START or ItemTouchHelper.END
    ) {
        override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return false // no drag and drop
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val view = viewHolder.itemView
            // Rows may use the card or the row binding; any other binding yields no play, and the
            // swipe triggers nothing.
            val binding = DataBindingUtil.findBinding<ViewDataBinding>(view)
            var play: Play? = null
            if (binding is PlayItemCardBindingBase) {
                play = binding.playItem
            } else if (binding is PlayItemRowBindingBase) {
                play = binding.playItem
            }
            play?.let { listViewModel.onSaveClicked(it) }
        }
    }

    inner class RestoreClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Without a pending track the click is ignored.
            val track = pendingRestoreTrack ?: return
            viewModel.viewModelScope.launch { viewModel.restorePlay(track) }
            // Cleared right after launching the restore, so a repeated click does not restore the
            // same play twice.
            pendingRestoreTrack = null
            view.announceForAccessibility(view.context.getText(R.string.restore_track_complete))
        }
    }
}
