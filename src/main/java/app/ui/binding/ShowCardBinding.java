package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.viewmodel.ShowMediaEntryViewModel;

/**
 * Base for a card showing up to two episodes, each in its own included EpisodeRowBindingBase row.
 */
public abstract class ShowCardBinding extends ViewDataBinding {
  public final MaterialCardView card;
  public final View divider;
  public PlaylistQueue mPlaylist;
  public StreamInfo mShowItem;
  public final EpisodeRowBindingBase primaryControls;
  public final EpisodeRowBindingBase secondaryControls;
  public ShowMediaEntryViewModel mViewModel;

  public ShowCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView continueListeningTitle, EpisodeRowBindingBase primaryControls,
      View divider, MaterialCardView card, EpisodeRowBindingBase secondaryControls,
      View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryControls = primaryControls;
    this.divider = divider;
    this.card = card;
    this.secondaryControls = secondaryControls;
  }
  /**
   * ShowItemBinding's setters only mark a dirty flag and request a rebind. Views change later in
   * executeBindings.
   */
  public abstract void setPlaylist(PlaylistQueue playlist);

  public abstract void setShowItem(StreamInfo showItem);

  public abstract void setViewModel(ShowMediaEntryViewModel viewModel);
}
