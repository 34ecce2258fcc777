/*
 * Concrete binding for the icon-and-title row, with no variables and no observed fields. Its
 * constructor finds the row's views by id, and each rebind pass only clears the dirty flags. Text
 * and icon are therefore set by code outside the binding, through the public view fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import org.tornenex.android.R;
import org.tornenex.radio.widget.CheckableImageView;

public class IconTitleItemBindingImpl extends IconTitleItemBinding  {

    /**
     * Slots 1 to 5 are filled by view id. Slot 0 is the root ConstraintLayout.
     */
    public static final SparseIntArray VIEWS_BY_ID;
    static {
        VIEWS_BY_ID = new SparseIntArray();
        VIEWS_BY_ID.put(R.id.textStartGuideline, 1);
        VIEWS_BY_ID.put(R.id.textEndGuideline, 2);
        VIEWS_BY_ID.put(R.id.icon, 3);
        VIEWS_BY_ID.put(R.id.title, 4);
        VIEWS_BY_ID.put(R.id.subtitle, 5);
    }

    public IconTitleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 6 is the array size: slot 0 plus the five ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEWS_BY_ID));
    }
    private IconTitleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckableImageView) bindings[3]
            , (TextView) bindings[5]
            , (Guideline) bindings[2]
            , (Guideline) bindings[1]
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[0]
            );
        // Only the root's tag is cleared here, since the other views are located by id.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so a pass only clears the bits.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Sets 0x1 so that hasPendingBindings() reports pending work until the next pass clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so this always returns false.
        return false;
    }
    // dirty flag: one bit per bound variable that changed since the last executeBindings() run
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: nothing to set.
        return true;
    }
}
