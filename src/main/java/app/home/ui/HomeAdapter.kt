package app.home.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.model.Episode
import app.model.Play
import app.ui.binding.HomeNowPlayingCardBindingBase
import app.ui.binding.PlaylistQueue
import app.ui.binding.ContinueListeningBindingBase
import app.ui.binding.RecentShowsBindingBase
import app.ui.binding.StreamInfo
import app.ui.viewholder.CardViewHolder
import app.viewmodel.HomeViewModel
import app.viewmodel.PlayViewModel
import app.viewmodel.ShowMediaEntryViewModel
import com.bumptech.glide.Glide
import org.tornenex.android.R

/**
 * Shows up to three cards, each with its own layout: now playing first, then continue listening
 * and recent show when their data is present.
 */
class HomeAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val homeViewModel: HomeViewModel,
    private val playViewModel: PlayViewModel,
    private val showMediaEntryViewModel: ShowMediaEntryViewModel
) :
    RecyclerView.Adapter<CardViewHolder<*>>() {

    /**
     * Starts at 1 for the now playing card. buildCardLayouts recomputes it.
     */
    private var itemCount = 1
    @JvmField val continueListeningVisible = PlaylistQueue()
    @JvmField val recentShowVisible = PlaylistQueue()
    /**
     * One slot per possible card. Only the first itemCount slots are valid.
     */
    private val cardLayouts = IntArray(3)
    /**
     * -1 while the card is hidden, otherwise its adapter position.
     */
    @JvmField var continueListeningPosition = -1
    @JvmField var recentShowPosition = -1
    @JvmField
    var latestPlay: Play? = null
    @JvmField
    var latestShow: Episode? = null
    var metadataItem: StreamInfo? = null

    /**
     * Layout IDs work as stable ids because each layout appears at most once in the list.
     */
    init {
        /**
         * Mark the adapter as having stable id's.  The card layout ID is used as the item ID.
         */
        setHasStableIds(true)

        /**
         * Initially create the card layouts.  The layout ID for the card is the ID for each item in
         * the adapter.
         */
        buildCardLayouts()
    }

    // Return the size of your data set (invoked by the layout manager)
    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Returns a stable id for the item at the specified position.  The card layout ID is used as
     * the stable id.
     */
    override fun getItemId(position: Int): Long {
        // Throws IllegalStateException at or past itemCount, since slots beyond it may hold stale
        // layouts.
        check(position < itemCount) {
            "Array out of bounds [$position,$itemCount]"
        }
        return cardLayouts[position].toLong()
    }

    override fun getItemViewType(position: Int): Int {
        /**
         * The cardLayouts array is sized to the maximum number of card layouts.  Internal itemCount
         * size denotes how many of the layouts should be visible.  See [buildCardLayouts] for
         * implementation.
         */
        check(position < itemCount) {
            "Array out of bounds [$position,$itemCount]"
        }

        // The view type is the layout resource ID itself, which onCreateViewHolder inflates
        // directly.
        return cardLayouts[position]
    }


    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: CardViewHolder<*>, position: Int) {
        holder.binding.run {
            // Bindings of any other type are left unbound.
            when (this) {
                is HomeNowPlayingCardBindingBase -> {
                    setShow(latestPlay)
                    setEpisode(latestShow)
                    setShowItem(metadataItem)
                    setDownloadState(homeViewModel)
                    setPlaybackState(playViewModel)
                }
                is ContinueListeningBindingBase -> {
                    setPlaylist(continueListeningVisible)
                    setViewModel(showMediaEntryViewModel)
                    setShowItem(metadataItem)
                }
                is RecentShowsBindingBase -> {
                    setPlaylist(recentShowVisible)
                    setShowState(showMediaEntryViewModel)
                    setPlayerState(homeViewModel)
                    setShowItem(metadataItem)
                }
            }
        }
    }

    /**
     * Creates a ViewHolder instance backed by the layout associated with the given view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder<*> {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                viewType,
                parent,
                false,
                null
            )
        // Lets LiveData used by the layout update this binding while lifecycleOwner is active.
        binding.lifecycleOwner = lifecycleOwner
        return CardViewHolder(binding)
    }

    /**
     * Handle a recycled ViewHolder item.  For the now playing card the album cover image is
     * cleared.
     */
    override fun onViewRecycled(holder: CardViewHolder<*>) {
        if (holder.itemViewType == R.layout.fragment_home_now_playing_card) {
            holder.binding.run {
                when (this) {
                    is HomeNowPlayingCardBindingBase -> {
                        // Clear the image view and ready it for reloading.
                        val view = miniPlayer.imageView
                        // If Glide fails to clear the view, the image is still dropped so a
                        // recycled card shows no stale cover.
                        try {
                            Glide.with(view).clear(view)
                        } catch (ignored: Exception) {
                            view.setImageDrawable(null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Build the card layout stack.  The now playing card is always first; the continue listening
     * and recent show cards are added when their data is present.
     */
    fun buildCardLayouts() {
        // Example: with only recent show data, the stack is [now playing, recent show], itemCount
        // is 2, recentShowPosition is 1 and continueListeningPosition is -1. This rebuilds the
        // stack but does not notify the adapter.
        var index = 0
        itemCount = 1
        cardLayouts[index++] = R.layout.fragment_home_now_playing_card

        /**
         * Show the continue listening card if its data is present.
         */
        if (continueListeningVisible[0] != null) {
            continueListeningPosition = index
            cardLayouts[index++] = R.layout.fragment_home_continue_listening_show_card
            itemCount++
        } else {
            continueListeningPosition = -1
        }

        if (recentShowVisible[0] != null) {
            recentShowPosition = index
            cardLayouts[index++] = R.layout.fragment_home_recent_show_card
            itemCount++
        } else {
            recentShowPosition = -1
        }
    }
}
