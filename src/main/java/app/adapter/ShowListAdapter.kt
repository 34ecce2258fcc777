/*
 * Lists episodes in one row layout, diffed by an AsyncListDiffer keyed on episode id. Each bind
 * hands the row its episode, the shared view model and the single StreamInfo given at
 * construction, which is the same for every row.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.Episode
import app.ui.binding.EpisodeRowBinding
import app.ui.binding.StreamInfo
import app.ui.viewholder.CardViewHolder
import app.viewmodel.ShowMediaEntryViewModel
import org.tornenex.android.R

/**
 * Rows of the streaming archive, one show each: a tap on the row opens its play list, its play
 * button plays it (both through the view model).
 */
class ShowListAdapter(
    private val viewModel: ShowMediaEntryViewModel,
    private val metadataItem: StreamInfo
) : RecyclerView.Adapter<CardViewHolder<EpisodeRowBinding>>() {

    @JvmField
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Episode>() {
        override fun areItemsTheSame(oldItem: Episode, newItem: Episode) = oldItem.id == newItem.id

        // Progress is compared too, so a row is redrawn when its listening position moves, not
        // only when its title, hosts or dates change.
        override fun areContentsTheSame(oldItem: Episode, newItem: Episode) =
            oldItem.airDate == newItem.airDate && oldItem.endDate == newItem.endDate &&
                oldItem.progress == newItem.progress && oldItem.title == newItem.title &&
                oldItem.hosts == newItem.hosts
    })

    override fun getItemCount() = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder<EpisodeRowBinding> {
        val binding: EpisodeRowBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.adapter_show_item, parent, false
        )
        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CardViewHolder<EpisodeRowBinding>, position: Int) {
        holder.binding.run {
            setEpisode(differ.currentList[position])
            setViewModel(viewModel)
            setShowItem(metadataItem)
            // Forces the bindings now so a recycled row shows its new episode at once.
            executePendingBindings()
        }
    }
}
