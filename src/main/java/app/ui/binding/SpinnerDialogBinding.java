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
 * Base binding for a dialog with two spinner and button rows tied to mSpinnerItem. Only the
 * buttons, spinners and first label are kept as fields. LOCAL_FIELD_COUNT is 0.
 */
public abstract class SpinnerDialogBinding extends ViewDataBinding {
    public static final int LOCAL_FIELD_COUNT = 0;
    public ShowViewModel mSpinnerItem;
    /**
     * The view model under the name the filter sheet and its binding use.
     */
    public ShowViewModel viewModel;
    public final Button firstButton;
    public final TextView firstLabel;
    public final Spinner firstSpinner;
    public final Button secondButton;
    public final Spinner secondSpinner;
    public SpinnerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button firstButton, TextView firstLabel, TextView firstDivider, Spinner firstSpinner,
        TextView secondDivider, Button secondButton, TextView secondLabel, Spinner secondSpinner,
        TextView spinnerCancel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.firstLabel = firstLabel;
        this.firstSpinner = firstSpinner;
        this.secondButton = secondButton;
        this.secondSpinner = secondSpinner;
    }
    public abstract void setSpinnerItem(ShowViewModel SpinnerItem);

    public static SpinnerDialogBinding inflate(LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_show_filter, null, false, DataBindingUtil.getDefaultComponent());
    }
}
