/*
 * Shows the empty view when the adapter is absent or empty.
 */
package app.ui

class UpdateEmptyStateRunnable(
  private val fragment: ArchivePlaysFragment
) : Runnable {
  override fun run() = with(fragment) {
    setEmptyState(adapter?.itemCount ?: 0 == 0)
  }
}
