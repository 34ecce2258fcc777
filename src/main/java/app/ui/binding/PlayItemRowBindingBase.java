/*
 * Abstract data binding for a play list row. The constructor stores the root layout and four child
 * views as final fields. The item and the view model stay mutable public fields, filled through
 * the two abstract setters that subclasses implement.
 */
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

    /**
     * The constructor leaves this null. It is assigned only through setItem in a subclass.
     */
    public Play playItem;
    public PlayViewModel viewModel;
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final ImageButton detailsButton;
    public final TextView timeText;
    public final TextView artistText;

    /**
     * buttonGuideline is accepted but not kept as a field.
     */
    public PlayItemRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , TextView artistText
        , ImageButton detailsButton
        , Guideline buttonGuideline
        , TextView timeText
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Fields are assigned by name, so this order does not matter. Callers must still pass
        // views in parameter order, where artistText comes before titleText.
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.detailsButton = detailsButton;
        this.timeText = timeText;
        this.artistText = artistText;
    }

    public abstract void setItem(Play item);

    public abstract void setViewModel(PlayViewModel viewModel);
}
