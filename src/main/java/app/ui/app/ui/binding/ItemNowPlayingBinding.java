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
 * Base type for a now-playing list item, with an item and a view model to bind.
 */
public abstract class ItemNowPlayingBinding extends ViewDataBinding {

    public static final int NO_VALUE = 0;

    public Play playItem;
    public PlayViewModel viewModel;
    public final ConstraintLayout container;
    public final TextView artistText;
    public final ImageButton detailsButton;
    public final TextView timeText;
    public final TextView titleText;

    /**
     * buttonGuideline is accepted but not kept as a field.
     */
    public ItemNowPlayingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , TextView titleText
        , ImageButton playButton
        , Guideline buttonGuideline
        , TextView subtitleText
        , TextView durationText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = rootLayout;
        this.artistText = titleText;
        this.detailsButton = playButton;
        this.timeText = subtitleText;
        this.titleText = durationText;
    }

    public abstract void setItem(Play item);

    public abstract void setViewModel(PlayViewModel viewModel);
}
