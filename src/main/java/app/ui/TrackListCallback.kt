/*
 * Refreshes scroll tracking and titles, then shows the list container and the empty state.
 */
package app.ui

class TrackListCallback(
  private val fragment: LivePlaysFragment
) : Runnable {
  override fun run() = with(fragment) {
    updateTrackedState()
    updateTitles()
    setLoadingState(true)
    setEmptyState(adapter?.itemCount ?: 0 == 0)
  }
}
