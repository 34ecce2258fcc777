/*
 * Wires the store chooser dialog's two buttons and list to a StoreChooserDialog. The constructor
 * maps the layout's views into an array, creates the listeners with their ids, and requests a
 * first pass, which attaches them. A list row click stores that row's resource id in the dialog
 * and enables both buttons. A button click then calls chooseStore(), with true for the positive
 * button and false for the negative one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import org.tornenex.android.R;

import app.ui.StoreChooserDialog;
import callback.ClickListener;
import listener.ItemClickListener;

public class ChoiceDialogBindingImpl extends ChoiceDialogBinding implements ClickListener.Callback, ItemClickListener.Callback  {

    /**
     * Gives the title view slot 4 of the array that mapBindings fills, so it reaches the
     * constructor as bindings[4].
     */
    public static final SparseIntArray VIEWS_BY_ID;
    static {
        VIEWS_BY_ID = new SparseIntArray();
        VIEWS_BY_ID.put(R.id.title, 4);
    }

    public final View.OnClickListener positiveClickListener;
    public final AdapterView.OnItemClickListener itemClickListener;
    public final View.OnClickListener negativeClickListener;

    public ChoiceDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 is the array size: slots 0 to 4, as cast in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEWS_BY_ID));
    }
    private ChoiceDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[2]
            , (ListView) bindings[1]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[4]
            );
        // Clears the tags used to locate these views. The dataBinding tag on root lets this
        // binding be found from its root view later.
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.choiceListView.setTag(null);
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        this.positiveClickListener = new ClickListener(this, 3);
        // These ids, with the 3 above, come back as the first argument of onClick() or
        // _internalCallbackOnItemClick(). 3 must stay the positive button and 2 the negative, or
        // the buttons would call chooseStore() with swapped values.
        this.itemClickListener = new ItemClickListener(this, 1);
        this.negativeClickListener = new ClickListener(this, 2);
        // Sets bit 0x2 so that the first executeBindings() attaches the listeners. It has to
        // follow their creation, or that pass would attach null listeners.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only 0x2, the full-rebind bit, attaches listeners. Bit 0x1 from setChoiceItem() needs no
        // view work, since mChoiceItem is read when a click arrives.
        if ((dirtyFlags & 0x2L) != 0) {
            this.positiveButton.setOnClickListener(this.positiveClickListener);
            this.negativeButton.setOnClickListener(this.negativeClickListener);
            this.choiceListView.setOnItemClickListener(itemClickListener);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because a full pass covers everything, and 0x1 needs no
            // view work anyway.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change can mark this binding dirty.
        return false;
    }
    @Override
    public void setChoiceItem(StoreChooserDialog ChoiceItem) {
        this.mChoiceItem = ChoiceItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 35 is the same variable id that setVariable() routes to this setter.
        notifyPropertyChanged(35);
        requestRebind();
    }
    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        // The id given to each ClickListener in the constructor selects the branch. An unknown id
        // does nothing.
        switch(callbackArg_0) {
            case 2: {
                // Read into a local once, so the null check and the call use the same reference.
                StoreChooserDialog choiceItem = mChoiceItem;
                boolean choiceItemJavaLangObjectNull = false;
                choiceItemJavaLangObjectNull = (choiceItem) != (null);
                if (choiceItemJavaLangObjectNull) {
                    choiceItem.chooseStore(false);
                }
                break;
            }
            case 3: {
                StoreChooserDialog choiceItem = mChoiceItem;
                boolean choiceItemJavaLangObjectNull = false;
                choiceItemJavaLangObjectNull = (choiceItem) != (null);
                if (choiceItemJavaLangObjectNull) {
                    choiceItem.chooseStore(true);
                }
                break;
            }
        }
    }
    // dirty flag: one bit per bound variable that changed since the last executeBindings() run
    public long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * sourceId is not checked, because there is only one item listener.
     */
    @Override
    public final void _internalCallbackOnItemClick(int sourceId, AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        // The picked row's store (a string resource id) is kept; either button then launches it.
        StoreChooserDialog choiceItem = mChoiceItem;
        if (choiceItem != null) {
            // getItemAtPosition() must return an Integer for this cast. Any other adapter item
            // type throws ClassCastException.
            choiceItem.setStoreResId((Integer) callbackArg_0.getItemAtPosition(callbackArg_2));
            this.positiveButton.setEnabled(true);
            this.negativeButton.setEnabled(true);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for any other id, so the caller can tell the variable was not taken.
        if (35 == variableId) {
            setChoiceItem((StoreChooserDialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
