/*
 * Holds the views of the store chooser dialog and the StoreChooserDialog that handles its clicks.
 * inflate() builds the layout and returns the concrete binding, and that subclass attaches the
 * listeners and forwards each click to the held dialog.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.ui.StoreChooserDialog;

import org.tornenex.android.R;

/**
 * Base binding for the store choice dialog. It observes no fields (ChoiceDialogBindingImpl passes
 * 0), so there is nothing for onFieldChange() to route.
 */
public abstract class ChoiceDialogBinding extends ViewDataBinding {
    /**
     * Set through setChoiceItem() in the subclass. The click handlers read it on each click, so
     * while it is null, clicks do nothing.
     */
    public StoreChooserDialog mChoiceItem;
    public final MaterialButton positiveButton;
    public final MaterialButton negativeButton;
    public final ListView choiceListView;
    public final LinearLayout rootLayout;
    public ChoiceDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialButton positiveButton, MaterialButton negativeButton, ListView choiceListView,
        LinearLayout rootLayout, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.choiceListView = choiceListView;
        this.rootLayout = rootLayout;
    }
    public abstract void setChoiceItem(StoreChooserDialog ChoiceItem);

    public StoreChooserDialog getChoiceItem() {
        return mChoiceItem;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself. The default binding component is used.
     */
    public static ChoiceDialogBinding inflate(LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_store_chooser, null, false, DataBindingUtil.getDefaultComponent());
    }
}
