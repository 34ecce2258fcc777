package app.ui.binding;

import android.support.v4.media.RatingCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ExpandedPlayerViewModel;

import org.tornenex.radio.widget.AccessibleSeekBar;
import org.tornenex.radio.widget.FullScreenFrameLayout;
import org.tornenex.radio.widget.SavedPlayImageButton;
import org.tornenex.radio.widget.TintedImageButton;

/**
 * Binding for the expanded player controls. mRating and mPlaybackState are its variables, set
 * through the abstract setters.
 */
public abstract class PlayerControlsBinding extends ViewDataBinding {
  /**
   * Both variables stay null until their setters are called.
   */
  public RatingCompat mRating;

  public ExpandedPlayerViewModel mPlaybackState;

  public final FullScreenFrameLayout fullScreenLayout;

  public final ImageView artworkView;

  public final ImageButton backButton;

  public final TextView elapsedText;

  public final TintedImageButton expandButton;

  public final Group controlsGroup;

  public final TextView durationText;

  public final TextView subtitleText;

  public final TintedImageButton stopButton;

  public final SavedPlayImageButton savedPlayButton;

  public final AccessibleSeekBar seekBar;

  public final TintedImageButton shareButton;

  public final TextView albumText;

  public final TextView timeText;

  public final TextView titleText;

  public final Toolbar toolbar;

  /**
   * The same views under the names the expanded player binding uses.
   */
  public final FullScreenFrameLayout container;
  public final TextView showText;
  public final TextView artistText;
  public final TextView hostText;
  public final ImageView streamImage;
  public final TintedImageButton leadingButton;
  public final TintedImageButton rewindButton;
  public final ImageButton playPauseButton;
  public final TintedImageButton fastForwardButton;
  public final SavedPlayImageButton savePlayButton;
  public final Group seekGroup;
  public final TextView elapsedTimeText;

  public PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView durationText, TextView elapsedText, TextView subtitleText,
      Guideline controlsGuideline, FullScreenFrameLayout fullScreenLayout, ConstraintLayout layout,
      TintedImageButton expandButton, ImageView artworkView, Guideline progressGuideline,
      Group controlsGroup, Space lowerSpace, TintedImageButton shareButton,
      ImageButton backButton, TextView timeText, TintedImageButton stopButton,
      Guideline textGuideline, SavedPlayImageButton savedPlayButton, AccessibleSeekBar seekBar,
      View shadow, TextView subtitleText1, Guideline titleGuideline, TextView titleText,
      Toolbar toolbar, View upperSpace) {
    // The constructor takes views by position. Guidelines, spaces, the shadow and the inner layout
    // are not kept; only the views held in fields stay reachable from the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.elapsedText = durationText;
    this.durationText = subtitleText;
    this.subtitleText = subtitleText;
    this.fullScreenLayout = fullScreenLayout;
    this.expandButton = expandButton;
    this.artworkView = artworkView;
    this.controlsGroup = controlsGroup;
    this.shareButton = shareButton;
    this.backButton = backButton;
    this.timeText = timeText;
    this.stopButton = stopButton;
    this.savedPlayButton = savedPlayButton;
    this.seekBar = seekBar;
    this.titleText = subtitleText1;
    this.albumText = titleText;
    this.toolbar = toolbar;
    this.container = fullScreenLayout;
    this.showText = durationText;
    this.artistText = elapsedText;
    this.hostText = titleText;
    this.streamImage = artworkView;
    this.leadingButton = shareButton;
    this.rewindButton = stopButton;
    this.playPauseButton = backButton;
    this.fastForwardButton = expandButton;
    this.savePlayButton = savedPlayButton;
    this.seekGroup = controlsGroup;
    this.elapsedTimeText = timeText;
  }

  public abstract void setRating(RatingCompat rating);

  public abstract void setPlaybackState(ExpandedPlayerViewModel playbackState);

  public ExpandedPlayerViewModel getPlaybackState() {
    return mPlaybackState;
  }
}
