package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.viewmodel.ShowMediaEntryViewModel;

/**
 * Base for a card showing up to two episodes, each in its own included EpisodeRowBindingBase row.
 */
public abstract class ContinueListeningBindingBase extends ViewDataBinding {
  public final MaterialCardView card;
  public final View divider;
  public PlaylistQueue mPlaylist;
  public StreamInfo mShowItem;
  public final EpisodeRowBindingBase firstShow;
  public final EpisodeRowBindingBase secondShow;
  public ShowMediaEntryViewModel mViewModel;

  public ContinueListeningBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView continueListeningTitle, EpisodeRowBindingBase firstShow,
      View divider, MaterialCardView card, EpisodeRowBindingBase secondShow,
      View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstShow = firstShow;
    this.divider = divider;
    this.card = card;
    this.secondShow = secondShow;
  }
  /**
   * ContinueListeningBinding's setters only mark a dirty flag and request a rebind. Views change later in
   * executeBindings.
   */
  public abstract void setPlaylist(PlaylistQueue playlist);

  public abstract void setShowItem(StreamInfo showItem);

  public abstract void setViewModel(ShowMediaEntryViewModel viewModel);
}
