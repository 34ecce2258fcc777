/*
 * Shows a list of plays, diffed off the main thread by an AsyncListDiffer whose current list every
 * lookup reads. Air breaks get the plain row layout and all other plays the card layout; the
 * layout id doubles as the view type, so onCreateViewHolder inflates it directly. Each bind sets
 * the play and the shared view model on whichever binding was inflated.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.Play
import app.ui.binding.PlayItemRowBindingBase
import app.ui.binding.PlayItemCardBindingBase
import app.ui.viewholder.CardViewHolder
import app.viewmodel.PlayViewModel
import org.tornenex.android.R

/**
 * The rows of a play list: a card for each track, a plain row (with the email-the-DJ button) for
 * an air break. Each row's buttons hand its play to the list's view model.
 */
class ItemAdapter(private val viewModel: PlayViewModel) : RecyclerView.Adapter<CardViewHolder<ViewDataBinding>>() {

  /**
   * New lists arrive through submitList on this differ; until one does, the list is empty.
   */
  @JvmField
  val differ = AsyncListDiffer(this, PlayDiff)

  override fun getItemCount() = differ.currentList.size

  override fun getItemViewType(position: Int) =
    if (differ.currentList[position].type == Play.PlayType.AIR_BREAK) R.layout.adapter_play_item else R.layout.adapter_play_item_card

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    CardViewHolder(DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false))

  override fun onBindViewHolder(holder: CardViewHolder<ViewDataBinding>, position: Int) {
    val play = differ.currentList[position]
    // Dispatches on the inflated binding's type, since the holder is typed to the common base and
    // the two layouts name their play variable differently.
    when (val binding = holder.binding) {
      is PlayItemCardBindingBase -> {
        binding.setPlayItem(play)
        binding.setViewModel(viewModel)
      }
      is PlayItemRowBindingBase -> {
        binding.setItem(play)
        binding.setViewModel(viewModel)
      }
    }
    // Applies the new values now instead of on the next frame, so a recycled row never shows its
    // previous play.
    holder.binding.executePendingBindings()
  }

  fun timestampAt(position: Int): Long = differ.currentList[position].timestamp

  private object PlayDiff : DiffUtil.ItemCallback<Play>() {
    override fun areItemsTheSame(oldItem: Play, newItem: Play) = oldItem.id == newItem.id

    /**
     * Only these fields decide a redraw: a play whose saved flag or colour changes is rebound,
     * while a change in other columns alone is not.
     */
    override fun areContentsTheSame(oldItem: Play, newItem: Play) =
      oldItem.isSaved == newItem.isSaved && oldItem.color == newItem.color && oldItem.song == newItem.song &&
        oldItem.artist == newItem.artist && oldItem.album == newItem.album && oldItem.comment == newItem.comment
  }
}
