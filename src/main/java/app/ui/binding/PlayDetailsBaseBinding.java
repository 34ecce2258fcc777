/*
 * Declares the views a play details binding exposes, as final fields. It also holds the binding's
 * two variables, a Play and a PlayViewModel. The setters for both are left to a subclass, which
 * also handles dirty tracking and writing to the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.Play;
import app.viewmodel.PlayViewModel;

/**
 * Base binding for the play details layout.
 */
public abstract class PlayDetailsBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;
  @NonNull
  public final Group alwaysVisibleGroup;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final Group commentGroup;
  @NonNull
  public final TextView commentView;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final TextView purchaseButton;
  @NonNull
  public final TextView releaseDateView;
  @NonNull
  public final TextView saveButton;
  @NonNull
  public final TextView shareButton;
  @NonNull
  public final TextView stationView;
  /**
   * Both fields are written only by the subclass setters and are read by the subclass when it
   * binds views or handles a click; either may be null.
   */
  public Play mPlayItem;
  public PlayViewModel mViewModel;
  public PlayDetailsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, Group alwaysVisibleGroup, TextView subtitleView, Group commentGroup,
      TextView commentHeader, TextView commentView, ConstraintLayout rootLayout,
      Guideline playDetailsEndGuideline, Guideline playDetailsStartGuideline, TextView purchaseButton,
      TextView releaseDateView, TextView saveButton, TextView shareButton, TextView stationView) {
    // PlayDetailsBinding passes 0 here, because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.alwaysVisibleGroup = alwaysVisibleGroup;
    this.subtitleView = subtitleView;
    this.commentGroup = commentGroup;
    this.commentView = commentView;
    this.rootLayout = rootLayout;
    this.purchaseButton = purchaseButton;
    this.releaseDateView = releaseDateView;
    this.saveButton = saveButton;
    this.shareButton = shareButton;
    this.stationView = stationView;
  }
  /**
   * In PlayDetailsBinding this stores the play and schedules a rebind of every view that depends
   * on it.
   */
  public abstract void setPlayItem(@Nullable Play playItem);

  public abstract void setViewModel(@Nullable PlayViewModel viewModel);
}
