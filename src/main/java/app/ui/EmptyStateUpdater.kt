/*
 * After a list submission, recomputes emptiness from the adapter's item count and rebuilds the
 * options menu only when emptiness flips.
 */
package app.ui

class EmptyStateUpdater(private val fragment: SavedPlaysFragment) : Runnable {
    override fun run() {
        fragment.setLoadingState(true)
        val adapter = fragment.adapter
        val newEmpty = (adapter?.itemCount ?: 0) == 0
        if (newEmpty != fragment.isEmpty) {
            fragment.activity?.invalidateOptionsMenu()
        }
        fragment.setEmptyState(newEmpty)
    }
}
