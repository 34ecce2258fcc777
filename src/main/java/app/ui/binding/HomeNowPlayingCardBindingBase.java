/*
 * Holds the views and bound values of the home now-playing card. HomeNowPlayingCardBinding fills
 * the view fields through this constructor and the m-fields through the five setters; each setter
 * stores its value, marks a dirty bit and requests a rebind, and executeBindings later reads the
 * fields to update the views and the mini player.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.viewmodel.HomeViewModel;
import app.viewmodel.PlayViewModel;
import app.model.Episode;
import app.model.Play;

/**
 * Base for the home now-playing card with an included mini player. Subclasses implement the five
 * setters.
 */
public abstract class HomeNowPlayingCardBindingBase extends ViewDataBinding {
  public final Button actionButton;
  public final View backgroundView;
  public final MaterialCardView card;
  public final FrameLayout container;
  public final View divider;
  /**
   * Supplies the title and subtitle text; when null, both texts are set to null.
   */
  public Episode mEpisode;
  /**
   * Read only when the action button is clicked; when null, the click does nothing.
   */
  public HomeViewModel mDownloadState;
  /**
   * The field names follow the layout variables, not the types: mDownloadState holds a
   * HomeViewModel and mPlaybackState a PlayViewModel.
   */
  public PlayViewModel mPlaybackState;
  public StreamInfo mShowItem;
  /**
   * Its type and color drive the backgrounds, and a color of 0 falls back to gray.
   */
  public Play mShow;
  /**
   * Included binding, registered as contained, so its pending work counts as this card's.
   */
  public final MiniPlayerBinding miniPlayer;
  public final TextView subtitleView;
  public final TextView titleView;

  /**
   * nowPlayingCardContent and nowPlayingTitle are accepted but not kept.
   */
  public HomeNowPlayingCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundView, TextView subtitleView, MaterialCardView card, ConstraintLayout nowPlayingCardContent,
      TextView nowPlayingTitle, FrameLayout container, Button actionButton, MiniPlayerBinding miniPlayer,
      TextView titleView, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.actionButton = actionButton;
    this.miniPlayer = miniPlayer;
    this.card = card;
    this.container = container;
    this.divider = divider;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }
  public abstract void setEpisode(Episode episode);

  public abstract void setDownloadState(HomeViewModel downloadState);

  public abstract void setPlaybackState(PlayViewModel playbackState);

  public abstract void setShowItem(StreamInfo showItem);

  public abstract void setShow(Play show);
}
