/*
 * Holds the views of the show filter dialog and the ShowViewModel it is bound to. inflate() builds
 * the layout and returns the binding, and setShowViewModel() is left to a subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ShowViewModel;

import org.tornenex.android.R;

/**
 * Base binding for a dialog with two spinner and button rows tied to viewModel. Only the
 * buttons, spinners and first label are kept as fields.
 */
public abstract class SpinnerDialogBinding extends ViewDataBinding {
    /**
     * Unlike the view fields it is not final, so it can change after construction.
     */
    public ShowViewModel viewModel;
    public final Button cancelButton;
    public final TextView dateLabel;
    public final Spinner hostSpinner;
    public final Button resetButton;
    public final Spinner showTitleSpinner;
    public SpinnerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button cancelButton, TextView dateLabel, TextView dateTitle, Spinner hostSpinner,
        TextView hostTitle, Button resetButton, TextView showTitle, Spinner showTitleSpinner,
        TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.dateLabel = dateLabel;
        this.hostSpinner = hostSpinner;
        this.resetButton = resetButton;
        this.showTitleSpinner = showTitleSpinner;
    }
    public abstract void setShowViewModel(ShowViewModel showViewModel);

    /**
     * Inflates dialog_show_filter without a parent and without attaching it, so the caller must
     * add the root view itself. The default binding component is used.
     */
    public static SpinnerDialogBinding inflate(LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_show_filter, null, false, DataBindingUtil.getDefaultComponent());
    }
}
