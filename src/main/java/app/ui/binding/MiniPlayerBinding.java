package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.PlayViewModel;

import app.model.Play;

import org.tornenex.radio.widget.SavedPlayImageButton;

/**
 * Binding for the mini player. Its variables are the stream info, the queue item, the media state
 * and the expanded flag, each set through an abstract setter.
 */
public abstract class MiniPlayerBinding extends ViewDataBinding {
  public StreamInfo mStreamInfo;

  public Play mQueueItem;

  public PlayViewModel mMediaState;

  /**
   * Stays false until setExpanded is called.
   */
  public boolean mExpanded;

  public final ImageView artworkView;

  public final TextView artistText;

  public final SavedPlayImageButton savedPlayButton;

  public final ConstraintLayout controlsLayout;

  public final TextView durationText;

  public final TextView elapsedText;

  public final ImageButton nextButton;

  public final ImageButton playPauseButton;

  public final ImageButton skipButton;

  public final TextView titleText;

  /**
   * The same views and variables under the names the play card binding uses.
   */
  public StreamInfo streamInfo;
  public Play queueItem;
  public PlayViewModel mediaState;
  public boolean expanded;
  public final TextView titleView;
  public final ImageView imageView;
  public final TextView subtitleView;
  public final ConstraintLayout rootLayout;
  public final ImageButton purchaseButton;
  public final SavedPlayImageButton saveButton;
  public final ImageButton shareButton;
  public final TextView stationView;
  public final TextView dateView;

  public MiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView artworkView, TextView artistText, Guideline artistGuideline,
      Guideline buttonGuideLine, Guideline durationGuide, ConstraintLayout controlsLayout,
      ImageButton playPauseButton, ImageButton skipButton, SavedPlayImageButton savedPlayButton,
      ImageButton nextButton, TextView elapsedText, TextView durationText) {
    // The three guidelines are taken by position but are not kept in fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.artworkView = artworkView;
    this.artistText = artistText;
    this.controlsLayout = controlsLayout;
    this.playPauseButton = playPauseButton;
    this.skipButton = skipButton;
    this.savedPlayButton = savedPlayButton;
    this.nextButton = nextButton;
    this.elapsedText = elapsedText;
    this.durationText = durationText;
    this.titleView = titleText;
    this.imageView = artworkView;
    this.subtitleView = artistText;
    this.rootLayout = controlsLayout;
    this.purchaseButton = skipButton;
    this.saveButton = savedPlayButton;
    this.shareButton = nextButton;
    this.stationView = elapsedText;
    this.dateView = durationText;
  }

  public abstract void setStreamInfo(StreamInfo streamInfo);

  public abstract void setQueueItem(Play queueItem);

  public abstract void setMediaState(PlayViewModel mediaState);

  public abstract void setExpanded(boolean expanded);
}
