/*
 * A Runnable for the archive list that scrolls once to the row matching the playback position and
 * then settles the loading and empty views. scrollPending is cleared only when the adapter,
 * playback, list and a linear layout manager all exist and the adapter has rows, so earlier runs
 * leave the scroll to a later run.
 */
package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import java.util.concurrent.TimeUnit

class ArchivePlaysListCallback(
  private val fragment: ArchivePlaysFragment
) : Runnable {
  override fun run() = with(fragment) {
    if (scrollPending) {
      val adapter = adapter
      val media = playback
      val list = binding?.recyclerView
      val manager = list?.layoutManager as LinearLayoutManager?
      if (adapter != null && media != null && list != null && manager != null) {
        val count = adapter.itemCount
        if (count > 0) {
          scrollPending = false
          val duration = media.duration()
          val position = media.progress
          if (position == 0L) {
            manager.scrollToPositionWithOffset(count - 1, 0)
          } else if (position !in duration..Long.MAX_VALUE) {
            val delta = duration / count
            val timestamp = media.timestamp + media.progress
            val skip = (media.progress / delta).toInt()
            var current = (count - skip).coerceIn(0, count - 1)
            val currentTimestamp = adapter.timestampAt(current)
            if (currentTimestamp > timestamp) {
              while (current < count - 1 && adapter.timestampAt(current) > timestamp) {
                current += 1
              }
            } else if (currentTimestamp < timestamp) {
              while (current > 0 && adapter.timestampAt(current - 1) < timestamp) {
                current -= 1
              }
            }
            manager.scrollToPositionWithOffset(current, 0)
          } else {
            list.scrollToPosition(0)
          }
        }
      }
    }
    // When not loading, the list container is shown first and the empty check is put off by one
    // second.
    if (isLoading) {
      setEmptyState(adapter?.itemCount ?: 0 == 0)
    } else {
      setLoadingState(true)
      // Update the empty state a second later
      view?.postDelayed(
        UpdateEmptyStateRunnable(this),
        TimeUnit.SECONDS.toMillis(1)
      )
    }
    Unit
  }
}
