/*
 * Lists shows filtered through the activity-scoped ShowViewModel. onStart launches a refresh.
 * onViewCreated sets up a vertical RecyclerView with dividers and a ShowListAdapter, then routes
 * filtered shows, media entries and show results to PlayListObserver, tagged 0, 1 and 2. The
 * adapter is released in onDestroyView so it does not outlive the view.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapter.ShowListAdapter
import app.viewmodel.NowPlayingViewModel
import app.viewmodel.ShowMediaEntryViewModel
import app.viewmodel.ShowViewModel
import kotlinx.coroutines.launch
import org.tornenex.android.R

class ShowListFragment : BaseFragment() {

    val showListViewModel: ShowMediaEntryViewModel by viewModels()

    val mediaControllerViewModel: NowPlayingViewModel by activityViewModels()

    private val filterViewModel: ShowViewModel by activityViewModels()

    @JvmField var adapter: ShowListAdapter? = null
    @JvmField var isFirstLoad = true

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this fragment refreshes the filtered shows, not
        // only its first creation.
        filterViewModel.viewModelScope.launch { filterViewModel.refresh() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return

        val rv = b.recyclerView
        val ctx = rv.context

        // Fixed size lets RecyclerView skip relayout of itself when item contents change.
        rv.setHasFixedSize(true)

        rv.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        rv.addItemDecoration(DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL))

        val itemAnimator = rv.itemAnimator as SimpleItemAnimator?
        if (itemAnimator != null) {
            // Turning off change animations makes rows updated in place rebind directly instead of
            // cross-fading.
            itemAnimator.supportsChangeAnimations = false
        }

        setEmptyText(R.string.emptyShowList)

        // The adapter receives the now-playing metadata item so rows can reflect the current
        // media.
        val adapter = ShowListAdapter(this.showListViewModel, this.mediaControllerViewModel.metadataItem)
        this.adapter = adapter
        rv.adapter = adapter
        setLoadingState(false)

        // Observing keeps this LiveData active while the view lives, but the callback ignores the
        // values it delivers.
        filterViewModel.firstShowDate.observe(viewLifecycleOwner, object: Observer<Any> {
            override fun onChanged(any: Any) {
            }
        })

        filterViewModel.filteredShows.observe(viewLifecycleOwner, object: Observer<Any> {
            override fun onChanged(any: Any) {
                PlayListObserver(this@ShowListFragment, 0).onChanged(any)
            }
        })
        // A single observer instance is reused here, unlike the wrappers above, which build a new
        // one for each change.
        showListViewModel.mediaEntry.observe(viewLifecycleOwner, PlayListObserver(this, 1))
        showListViewModel.showResult.observe(viewLifecycleOwner, object: Observer<Any> {
            override fun onChanged(any: Any) {
                PlayListObserver(this@ShowListFragment, 2).onChanged(any)
            }
        })
    }
}
