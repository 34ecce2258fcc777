/*
 * Holds the now-playing bar's views and two variables: the fragment that receives clicks and the
 * StreamInfo being shown. The setters are left abstract for NowPlayingBindingImpl, which observes
 * the StreamInfo and reads the fragment only when a view is clicked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import org.tornenex.radio.fragment.NowPlayingFragment;

public abstract class NowPlayingBinding extends ViewDataBinding {
  public NowPlayingFragment mFragment;

  public StreamInfo mStreamInfo;

  public final ConstraintLayout controlsLayout;

  public final ImageView imageView;

  public final ImageButton playPauseButton;

  public final TextView showText;

  public final TextView stationText;

  public final TextView titleText;

  /**
   * In NowPlayingBindingImpl the controlsLayout argument is slot 0, the layout root, so a click
   * anywhere on the bar's root opens the expanded player.
   */
  public NowPlayingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView titleText, ConstraintLayout controlsLayout,
      ImageButton playPauseButton, TextView stationText, TextView showText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleText = titleText;
    this.controlsLayout = controlsLayout;
    this.playPauseButton = playPauseButton;
    this.stationText = stationText;
    this.showText = showText;
  }

  public abstract void setFragment(NowPlayingFragment fragment);

  public abstract void setStreamInfo(StreamInfo streamInfo);
}
