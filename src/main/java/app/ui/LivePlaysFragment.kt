/*
 * Shows live plays loaded in time windows of REFRESH_INTERVAL_MS. The view first requests from a
 * rounded start one interval back up to now, and a scroll listener requests older windows as the
 * user nears the end of the list. updateTrackedState copies the adapter's size and last row
 * timestamp into the listener, which uses them as the end of the next window. startTime is shared
 * by the fragment and the listener and is saved across recreation, and the show and play streams
 * are observed through LivePlaysObserver.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.media.Dates
import app.model.Episode
import app.viewmodel.LivePlayListViewModel
import org.tornenex.android.R
import java.util.concurrent.TimeUnit

class LivePlaysFragment : ItemFragment() {
  private val liveViewModel by viewModels<LivePlayListViewModel>()
  private val scrollListener: LivePlaysScrollListener = LivePlaysScrollListener()

  @JvmField
  var currentShow: Episode? = null
  var startTime = System.currentTimeMillis()

  /**
   * An empty list uses the current time as the last timestamp, and any change in count or
   * timestamp re-arms loading.
   */
  internal fun updateTrackedState() {
    adapter?.let { adapter ->
      scrollListener.apply {
        val itemCount = adapter.itemCount
        val lastTimestamp = when {
          adapter.differ.currentList.isEmpty() -> System.currentTimeMillis()
          else -> adapter.differ.currentList.last().timestamp
        }
        if (lastItemCount != itemCount || this.lastTimestamp != lastTimestamp) {
          lastItemCount = itemCount
          this.lastTimestamp = lastTimestamp
          needsRefresh = true
        }
      }
    }
  }

  fun updateTitles() {
    lifecycleScope.launchWhenStarted {
      val show = currentShow
      val hosts = show?.hosts
      // The subtitle uses only the first host, and null or empty hosts give no subtitle.
      val subtitle = if (hosts.isNullOrEmpty()) null else getString(R.string.subtitleLive, hosts[0])
      setToolbarTitle(show?.title, subtitle)
    }
  }

  override fun onDestroyView() {
    binding?.recyclerView?.removeOnScrollListener(scrollListener)
    super.onDestroyView()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putLong("org.tornenex.android.startTime", startTime)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Start one interval before now, rounded
    startTime = Dates.roundToHour(System.currentTimeMillis() - REFRESH_INTERVAL_MS)

    val binding = binding ?: return
    binding.recyclerView.addOnScrollListener(scrollListener)

    // Sync the scroll listener with the adapter's contents
    updateTrackedState()
    // A saved start overrides the computed one, so the request below also spans any older start
    // reached by scrolling.
    savedInstanceState?.let {
      startTime = it.getLong("org.tornenex.android.startTime", startTime)
    }
    updateTitles()
    // Load the plays from the start time until now
    liveViewModel.refreshRange(startTime, System.currentTimeMillis())
    liveViewModel.showRepository.observeShowFlow().asLiveData()
        .observe(viewLifecycleOwner, LivePlaysObserver(this, 0))

    liveViewModel.livePlays.observe(viewLifecycleOwner, LivePlaysObserver(this, 1))
  }

  private inner class LivePlaysScrollListener : RecyclerView.OnScrollListener() {
    var lastItemCount: Int = 0
    var lastTimestamp: Long = 0
    var needsRefresh: Boolean = true
    var lastScrollTime: Long = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      // Loading is also re-armed once 30 seconds have passed since the last load.
      needsRefresh = needsRefresh || System.currentTimeMillis() - lastScrollTime > 30000
      if (!needsRefresh) {
        return
      }

      val childCount = recyclerView.childCount
      if (childCount == 0) {
        return
      }

      val firstItem = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
      // The end counts as near when the first visible position plus four times the child count
      // exceeds lastItemCount. For example, first 20 and 5 children give 40, so a load happens
      // only when fewer than 40 items are tracked.
      val lastViewableItem = firstItem + (childCount * 4)

      // Only load more once the end of the list is within a few screens
      if (lastViewableItem <= lastItemCount) {
        return
      }

      val oldStart = startTime
      startTime = Dates.roundToHour(lastTimestamp - REFRESH_INTERVAL_MS)
      if (startTime == oldStart) {
        // The start didn't move, so go back another interval
        startTime = Dates.roundToHour(oldStart - REFRESH_INTERVAL_MS)
      }

      // Load the older range
      liveViewModel.refreshRange(startTime, lastTimestamp)
      // Loading stays disarmed until updateTrackedState sees new data or 30 seconds pass.
      needsRefresh = false
      lastScrollTime = System.currentTimeMillis()
    }
  }

  companion object {
    /** Length of the time range loaded per step (4hr) */
    private val REFRESH_INTERVAL_MS = TimeUnit.HOURS.toMillis(4)
  }
}
