/*
 * Shared base for play list screens. When the view is created it sets up a vertical RecyclerView
 * with an ItemAdapter over PlayViewModel and observes five of that view model's streams through
 * PlaybackEventObserver. The adapter and email launcher are held only for the life of the view and
 * are cleared before BaseFragment drops the binding. Subclasses override the open queries to
 * change paging, top-of-list and navigation behavior.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapter.ItemAdapter
import app.ui.binding.EmailIntentLauncher
import app.ui.decoration.CardSpacingDecoration
import app.viewmodel.NowPlayingViewModel
import app.viewmodel.PlayViewModel
import app.viewmodel.purgeDeleted
import org.tornenex.android.R

abstract class ItemFragment : BaseFragment() {
  val listViewModel by viewModels<PlayViewModel>()
  val mediaControllerViewModel by activityViewModels<NowPlayingViewModel>()

  @JvmField
  internal var adapter: ItemAdapter? = null
  var emailLauncher: EmailIntentLauncher? = null

  fun setToolbarTitle(title: CharSequence?, subtitle: CharSequence?) {
    val toolbar = (activity as? AppCompatActivity)?.supportActionBar
    if (toolbar != null) {
      toolbar.title = title
      toolbar.subtitle = subtitle
    }
  }

  open fun canLoadMore(): Boolean {
    return false
  }

  /**
   * True only when the first attached child is adapter position 0 and its top sits below half the
   * top padding. For example, padding 16 needs a top above 8.
   */
  open fun isListAtTop(): Boolean {
    val list = binding?.recyclerView
    if (list == null) return false
    if (list.childCount == 0) return false

    // Only at the top if the first child is the first item
    val firstItem = list.getChildAt(0)
    val index = list.getChildAdapterPosition(firstItem)
    if (index != 0) {
      return false
    }

    return firstItem.top > list.paddingTop / 2
  }

  /**
   * Clears the view-bound objects before super runs, since BaseFragment nulls the binding there.
   */
  override fun onDestroyView() {
    adapter = null
    emailLauncher = null
    super.onDestroyView()
  }

  override fun onPause() {
    listViewModel.purgeDeleted()
    super.onPause()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val list = binding?.recyclerView ?: return
    val context = list.context

    // Grab the context and setup the list
    list.setHasFixedSize(true)
    list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    list.addItemDecoration(CardSpacingDecoration(context))

    val animator = list.itemAnimator as SimpleItemAnimator?
    if (animator != null) {
      // Do not animate rebinds
      animator.supportsChangeAnimations = false
    }

    // Setup the ItemAdapter
    setEmptyText(R.string.emptyPlayList)
    adapter = ItemAdapter(listViewModel)
    list.adapter = adapter
    // isLoading is a fragment field, so this only takes effect on a view rebuilt after loading,
    // where it returns the screen to the progress indicator.
    setLoadingState(false)

    emailLauncher = EmailIntentLauncher(context, 1)
    // count becomes VISIBLE only when the launcher's canResolve holds true, and GONE when it is
    // false or null.
    listViewModel.count = if (emailLauncher?.canResolve?.get() == true) View.VISIBLE else View.GONE
    // Observe the list's view model
    listViewModel.saveStatus.observe(viewLifecycleOwner, PlaybackEventObserver(this, 0))
    listViewModel.deleteEvents.observe(viewLifecycleOwner, PlaybackEventObserver(this, 1))
    listViewModel.playEvents.observe(viewLifecycleOwner, PlaybackEventObserver(this, 2))
    listViewModel.viewRefs.observe(viewLifecycleOwner, PlaybackEventObserver(this, 3))
    listViewModel.selectedPlay.observe(viewLifecycleOwner, PlaybackEventObserver(this, 4))
  }

  /** True where the rows are saved plays (the detail screen then follows the saved play). */
  open fun isViewingSavedPlays() = false

  open fun hasBackNavigation() = false
}
