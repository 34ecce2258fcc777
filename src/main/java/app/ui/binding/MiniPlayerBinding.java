/*
 * Holds the views of a mini player layout together with four variables that feed it: a StreamInfo,
 * a queued Play, a PlayViewModel and an expanded flag. The setters are abstract, so a subclass
 * decides how each value is stored and when the views refresh. The constructor also receives three
 * Guideline views but keeps only the views exposed as fields.
 */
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

public abstract class MiniPlayerBinding extends ViewDataBinding {
  /**
   * StreamInfo is a BaseObservable whose copyFrom calls notifyChange, so a subclass that registers
   * on it can rebind after each copy.
   */
  public StreamInfo streamInfo;

  public Play queueItem;

  public PlayViewModel mediaState;

  public boolean expanded;

  public final ImageView imageView;

  public final TextView subtitleView;

  public final SavedPlayImageButton saveButton;

  public final ConstraintLayout rootLayout;

  public final TextView dateView;

  public final TextView stationView;

  public final ImageButton shareButton;

  public final ImageButton playPauseButton;

  public final ImageButton purchaseButton;

  public final TextView titleView;

  /**
   * Guidelines are layout-only helpers, so they are accepted here for slot order but not stored.
   */
  public MiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ImageView imageView, TextView subtitleView, Guideline playItemEndButtonGuideline,
      Guideline playItemStartGuideline, Guideline playItemTopGuideline, ConstraintLayout rootLayout,
      ImageButton playPauseButton, ImageButton purchaseButton, SavedPlayImageButton saveButton,
      ImageButton shareButton, TextView stationView, TextView dateView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.imageView = imageView;
    this.subtitleView = subtitleView;
    this.rootLayout = rootLayout;
    this.playPauseButton = playPauseButton;
    this.purchaseButton = purchaseButton;
    this.saveButton = saveButton;
    this.shareButton = shareButton;
    this.stationView = stationView;
    this.dateView = dateView;
  }

  public abstract void setStreamInfo(StreamInfo streamInfo);

  public abstract void setQueueItem(Play queueItem);

  public abstract void setMediaState(PlayViewModel mediaState);

  public abstract void setExpanded(boolean expanded);
}
