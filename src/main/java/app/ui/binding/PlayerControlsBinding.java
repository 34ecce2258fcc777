/*
 * Holds the views of the expanded player controls and two variables, a RatingCompat and an
 * ExpandedPlayerViewModel, with their setters left abstract for a subclass. The constructor
 * receives every view found in the layout, including guidelines, a spacer, shadows and the
 * controls container, and stores sixteen of them as fields. getPlaybackState is the one concrete
 * accessor and returns the stored view model.
 */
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

public abstract class PlayerControlsBinding extends ViewDataBinding {
  public RatingCompat mRating;

  public ExpandedPlayerViewModel mPlaybackState;

  public final FullScreenFrameLayout fullScreenLayout;

  public final ImageView streamImage;

  public final ImageButton playPauseButton;

  public final TextView showText;

  public final TintedImageButton fastForwardButton;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so those views
   * can be shown or hidden in one call.
   */
  public final Group seekGroup;

  public final TextView durationText;

  public final TextView artistText;

  public final TintedImageButton rewindButton;

  public final SavedPlayImageButton savePlayButton;

  public final AccessibleSeekBar seekBar;

  public final TintedImageButton leadingButton;

  public final TextView hostText;

  public final TextView elapsedTimeText;

  public final TextView titleText;

  public final Toolbar toolbar;

  /**
   * Views that are only passed in (guidelines, padding, shadows, controls) stay in the layout but
   * get no field here.
   */
  public PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView showText, TextView artistText, TextView durationText,
      Guideline endGuideline, FullScreenFrameLayout fullScreenLayout, ConstraintLayout controls,
      TintedImageButton fastForwardButton, ImageView streamImage, Guideline leftGuideline,
      Group seekGroup, Space padding, TintedImageButton leadingButton,
      ImageButton playPauseButton, TextView elapsedTimeText, TintedImageButton rewindButton,
      Guideline rightGuideline, SavedPlayImageButton savePlayButton, AccessibleSeekBar seekBar,
      View shadowBottom, TextView titleText, Guideline startGuideline, TextView hostText,
      Toolbar toolbar, View topShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.showText = showText;
    this.durationText = durationText;
    this.artistText = artistText;
    this.fullScreenLayout = fullScreenLayout;
    this.fastForwardButton = fastForwardButton;
    this.streamImage = streamImage;
    this.seekGroup = seekGroup;
    this.leadingButton = leadingButton;
    this.playPauseButton = playPauseButton;
    this.elapsedTimeText = elapsedTimeText;
    this.rewindButton = rewindButton;
    this.savePlayButton = savePlayButton;
    this.seekBar = seekBar;
    this.titleText = titleText;
    this.hostText = hostText;
    this.toolbar = toolbar;
  }

  public abstract void setRating(RatingCompat rating);

  public abstract void setPlaybackState(ExpandedPlayerViewModel playbackState);

  /**
   * Returns whatever mPlaybackState holds, which is null until a subclass setter assigns it;
   * mRating has no matching getter.
   */
  public ExpandedPlayerViewModel getPlaybackState() {
    return mPlaybackState;
  }
}
