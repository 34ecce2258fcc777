/*
 * Base for list screens built on the shared ListBindingBase layout, switching between a progress
 * indicator and a list container that holds either the recycler or an empty view. The isLoading
 * and isEmpty flags live on the fragment and outlive the view, so onViewCreated reapplies them to
 * each fresh binding, while setLoadingState and setEmptyState change them and animate the switch.
 * The binding exists only between onCreateView and onDestroyView, and both setters do nothing
 * while it is null.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.DateTextUtils
import app.ui.binding.ListBindingBase
import java.util.TimeZone

abstract class BaseFragment : Fragment() {
  internal var isLoading = false
  internal var isEmpty = false
  var binding: ListBindingBase? = null
  private var timeZone: TimeZone? = null

  private var animDuration: Long = 250L

  /**
   * Fades show in from alpha 0 and hide out over animDuration, and marks hide GONE only once its
   * fade ends.
   */
  internal fun crossfade(show: View, hide: View) {
    show.alpha = 0f
    show.visibility = View.VISIBLE
    show.animate().alpha(1f).setDuration(animDuration).setListener(null).withLayer()
    hide.animate().alpha(0f).setDuration(animDuration).setListener(null).withLayer()
        .withEndAction { hide.visibility = View.GONE }
  }

  internal fun setEmptyText(stringId: Int) {
    binding?.emptyView?.setText(stringId)
  }

  fun setEmptyState(isEmpty: Boolean) {
    if (isEmpty == this.isEmpty) {
      // no state change
      return
    }
    // With no view the flag is left as it was, so a later call with the same value still applies
    // it.
    val binding = binding ?: return

    this.isEmpty = isEmpty
    val show = if (isEmpty) binding.emptyView else binding.recyclerView
    val hide = if (isEmpty) binding.recyclerView else binding.emptyView
    if (isLoading) {
      // Crossfade once the list container is showing
      crossfade(show, hide)
    } else {
      show.visibility = View.VISIBLE
      hide.visibility = View.GONE
    }
  }

  fun setLoadingState(loading: Boolean) {
    if (loading == isLoading) {
      // no state change
      return
    }
    val binding = binding ?: return

    isLoading = loading
    // A true loading value shows listContainer and hides progress, and false does the opposite.
    val show = if (loading) binding.listContainer else binding.progress
    val hide = if (loading) binding.progress else binding.listContainer
    if (loading) {
      binding.progress.hide()
    } else {
      binding.progress.show()
    }
    crossfade(show, hide)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    timeZone = TimeZone.getDefault()
    // Inflate the shared recycler layout
    return ListBindingBase.inflate(inflater, container, false).also {
      binding = it
      it.lifecycleOwner = viewLifecycleOwner
    }.root
  }

  override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    val newZone = TimeZone.getDefault()
    // After a time zone change, calls remove on the DateTextUtils formats and rebinds every row so
    // that shown times follow the new zone.
    if (newZone !== timeZone && !newZone.hasSameRules(timeZone)) {
      timeZone = newZone
      DateTextUtils.timeFormat.remove()
      DateTextUtils.dateFormat.remove()
      DateTextUtils.mediumDateFormat.remove()
      binding?.recyclerView?.adapter?.notifyDataSetChanged()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Use the system's short animation time
    animDuration = view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    binding?.let { b ->
      b.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
      b.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
      b.listContainer.visibility = if (isLoading) View.VISIBLE else View.GONE
      if (isLoading) {
        b.progress.hide()
      } else {
        b.progress.show()
      }
    }
  }
}
