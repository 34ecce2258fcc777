package app.home.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.BaseFragment
import app.ui.decoration.CardSpacingDecoration
import app.viewmodel.HomeViewModel
import app.viewmodel.LaunchingMapper
import app.viewmodel.NowPlayingViewModel
import app.viewmodel.PlayViewModel
import app.viewmodel.RefreshDataCoroutine
import app.viewmodel.Transformations
import app.viewmodel.ShowMediaEntryViewModel
import kotlinx.coroutines.launch
import org.tornenex.android.R
import org.tornenex.radio.db.KexpDatabase

/**
 * The main home screen fragment showing the now playing card and the show cards in a
 * recycler view.
 */
class HomeFragment : BaseFragment() {
    private val homeViewModel: HomeViewModel by viewModels()

    val showMediaEntryViewModel: ShowMediaEntryViewModel by viewModels()

    private val playViewModel: PlayViewModel by viewModels()

    /**
     * Activity-scoped, so this state is shared with the activity and outlives this fragment. The
     * other view models belong to this fragment.
     */
    val mediaControllerViewModel: NowPlayingViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().setTitle(R.string.app_name)
    }

    override fun onDestroyView() {
        // The adapter holds viewLifecycleOwner, so it is dropped with the view. The fragment
        // outlives its view, and onViewCreated builds a new adapter.
        adapter = null
        super.onDestroyView()
    }


    /**
     * On Start - Refresh the associated data.
     */
    override fun onStart() {
        // Runs on every start, including a return from the background. viewModelScope keeps the
        // refresh running after the fragment stops, until the view model is cleared.
        super.onStart()
        // Start the data refresh in the home view model's scope.
        homeViewModel.viewModelScope.launch { RefreshDataCoroutine(homeViewModel) }
    }

    /**
     * Once the content view has been created then we need to bind our view model data to
     * the view.  This fragment houses the recycler view of cards.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When binding is null the list is not set up, but the observers below still register.
        binding?.run {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addItemDecoration(CardSpacingDecoration(recyclerView.context))
            (recyclerView.itemAnimator as SimpleItemAnimator?)?.run {
                // Change animations are off so rebinding the same card does not cross-fade.
                supportsChangeAnimations = false
            }
            setEmptyText(R.string.emptyPlayList)
            // A new adapter starts with only the now playing card. The current metadata is copied
            // in and card 0 is rebound to show it.
            adapter = HomeAdapter(
                viewLifecycleOwner,
                homeViewModel,
                playViewModel,
                showMediaEntryViewModel
            ).also { a ->
                a.metadataItem = mediaControllerViewModel.metadataItem
                a.notifyItemChanged(RV_METADATA)
            }
            recyclerView.adapter = adapter
        }

        // Loading is cleared once the list is in place.
        setLoadingState(false)

        // Each observer gets a different second argument, 0 to 11, one per data source.
        Transformations.map(
            homeViewModel.playRepository.getCurrentLivePlay(),
            LaunchingMapper(homeViewModel)
        ).observe(viewLifecycleOwner, MediaObserver(this, 0))

        KexpDatabase.getInstance().showDao().observeLatest(3).asLiveData()
            .observe(
                viewLifecycleOwner,
                MediaObserver(this, 3)
            )

        KexpDatabase.getInstance().showDao().observeRecentlyProgressed(2).asLiveData()
            .observe(
                viewLifecycleOwner,
                MediaObserver(this, 4)
            )

        /**
         * Observers are registered with the viewLifecycleOwner rather than the fragment, as the
         * view's lifecycle is shorter than the fragment's.
         */
        homeViewModel.loadingStatus.observe(
            viewLifecycleOwner,
            MediaObserver(this, 5)
        )

        homeViewModel.refreshStatus.observe(
            viewLifecycleOwner,
            MediaObserver(this, 6)
        )

        playViewModel.saveStatus.observe(
            viewLifecycleOwner,
            MediaObserver(this, 7)
        )

        playViewModel.deleteEvents.observe(
            viewLifecycleOwner,
            MediaObserver(this, 8)
        )

        playViewModel.playEvents.observe(
            viewLifecycleOwner,
            MediaObserver(this, 9)
        )

        playViewModel.viewRefs.observe(
            viewLifecycleOwner,
            MediaObserver(this, 10)
        )

        playViewModel.loadingState.observe(
            viewLifecycleOwner,
            MediaObserver(this, 11)
        )

        // Update view using the media's entry live data.
        showMediaEntryViewModel.mediaEntry.observe(
            viewLifecycleOwner,
            MediaObserver(this, 1)
        )

        // Update view using the media's show result live data.
        showMediaEntryViewModel.showResult.observe(
            viewLifecycleOwner,
            MediaObserver(this, 2)
        )

    }

    @JvmField
    var adapter: HomeAdapter? = null

    /**
     * RV_METADATA must match the now playing card, which buildCardLayouts always places at index
     * 0.
     */
    companion object {

        /**
         * The position in the recycler view card list representing the metadata card that shows
         * media information such as the title, image, etc.  This card is at the top of the stack.
         */
        const val RV_METADATA = 0
    }
}
