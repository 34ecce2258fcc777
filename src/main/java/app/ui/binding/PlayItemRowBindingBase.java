package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.Play;
import app.viewmodel.PlayViewModel;

/**
 * Base type for a play list row (adapter_play_item), with an item and a view model to bind.
 */
public abstract class PlayItemRowBindingBase extends ViewDataBinding {

    public Play mItem;
    public PlayViewModel mViewModel;
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final ImageButton playButton;
    public final TextView subtitleText;
    public final TextView durationText;

    /**
     * The same views and variables under the names the play row binding uses.
     */
    public Play playItem;
    public PlayViewModel viewModel;
    public final ConstraintLayout container;
    public final TextView artistText;
    public final ImageButton detailsButton;
    public final TextView timeText;

    /**
     * buttonGuideline is accepted but not kept as a field.
     */
    public PlayItemRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , TextView titleText
        , ImageButton playButton
        , Guideline buttonGuideline
        , TextView subtitleText
        , TextView durationText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = durationText;
        this.playButton = playButton;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.container = rootLayout;
        this.artistText = titleText;
        this.detailsButton = playButton;
        this.timeText = subtitleText;
    }

    public abstract void setItem(Play item);

    public abstract void setViewModel(PlayViewModel viewModel);
}
