/*
 * Declares the views of one episode row and the three inputs that an episode-row binding holds,
 * leaving the three setters to subclasses such as EpisodeRowBinding. The constructor takes nine
 * views after the binding arguments but keeps seven; the two guidelines are not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import org.tornenex.radio.widget.PlayPauseProgressView;

import app.viewmodel.ShowMediaEntryViewModel;
import app.model.Episode;

public abstract class EpisodeRowBindingBase extends ViewDataBinding {
  public final TextView categoryView;
  public final ImageView cover;
  public final TextView dateView;
  /**
   * mEpisode, mShowItem and mViewModel start as null and are set by the subclass setters; the
   * binding code reads them when binding and when handling clicks.
   */
  public Episode mEpisode;
  public StreamInfo mShowItem;
  public ShowMediaEntryViewModel mViewModel;
  public final PlayPauseProgressView playPauseView;
  public final TextView remainingView;
  public final ConstraintLayout rootLayout;
  public final TextView titleView;

  public EpisodeRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cover, TextView categoryView, TextView remainingView,
      PlayPauseProgressView playPauseView, ConstraintLayout rootLayout, Guideline startGuideline,
      Guideline textGuideline, TextView dateView, TextView titleView) {
    // The local field count is passed through to the library, where it sizes the set of observed
    // inputs.
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.categoryView = categoryView;
    this.remainingView = remainingView;
    this.playPauseView = playPauseView;
    this.rootLayout = rootLayout;
    this.dateView = dateView;
    this.titleView = titleView;
  }
  public abstract void setEpisode(Episode episode);

  public abstract void setShowItem(StreamInfo showItem);

  public abstract void setViewModel(ShowMediaEntryViewModel viewModel);
}
