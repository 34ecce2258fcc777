/*
 * Wires the license list's two buttons so that each opens a LicenseFragment for one license. The
 * constructor maps the views, creates one ClickListener per button with ids 1 and 2, and requests
 * a pass that attaches them. A click builds a Bundle holding the title and text string resource
 * ids and sets it as the arguments of a new LicenseFragment. It then hands that fragment to the
 * click handler's owner listener through onFragmentAttached().
 */
package app.ui.binding;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import org.tornenex.android.R;

import app.ui.LicenseFragment;
import app.ui.OpenSourceLicenseFragment;
import callback.ClickListener;

public class LicenseListBindingImpl extends LicenseListBinding implements ClickListener.Callback  {

    public static final SparseIntArray VIEWS_BY_ID;
    static {
        VIEWS_BY_ID = new SparseIntArray();
        // licenseContent goes to slot 3. Slots 0 to 2 are the scroll root and the two buttons, as
        // cast in the constructor.
        VIEWS_BY_ID.put(R.id.licenseContent, 3);
    }

    public final View.OnClickListener apacheClickListener;
    public final View.OnClickListener glideClickListener;

    public LicenseListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the array size, slots 0 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEWS_BY_ID));
    }
    private LicenseListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (LinearLayout) bindings[3]
            , (NestedScrollView) bindings[0]
            );
        this.apacheButton.setTag(null);
        this.glideButton.setTag(null);
        this.licenseScroll.setTag(null);
        // Lets the binding be found from its root view later.
        root.setTag(R.id.dataBinding, this);
        // listeners
        this.apacheClickListener = new ClickListener(this, 1);
        // Ids 1 and 2 select the apache and glide branches in onClick(). Swapping them would open
        // the wrong license.
        this.glideClickListener = new ClickListener(this, 2);
        // Has to follow listener creation, because the pass it schedules attaches these listeners
        // through bit 0x2.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-rebind bit attaches listeners. Bit 0x1 from setLicenseItem() needs no view
        // work, since the handler is read at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.apacheButton.setOnClickListener(this.apacheClickListener);
            this.glideButton.setOnClickListener(this.glideClickListener);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, since a full pass covers everything 0x1 would.
            mDirtyFlags = 0x2L;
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
        // Nothing is observed, so no field change can mark the binding dirty.
        return false;
    }
    @Override
    public void setLicenseItem(OpenSourceLicenseFragment.ClickHandler LicenseItem) {
        this.mLicenseItem = LicenseItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 1 is the variable id that setVariable() routes to this setter.
        notifyPropertyChanged(1);
        requestRebind();
    }
    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        // The listener id picks the license. An unknown id does nothing.
        switch(callbackArg_0) {
            case 1: {
                OpenSourceLicenseFragment.ClickHandler licenseItem = mLicenseItem;
                boolean licenseItemJavaLangObjectNull = false;
                licenseItemJavaLangObjectNull = (licenseItem) != (null);
                if (licenseItemJavaLangObjectNull) {
                    // show the license text in its own fragment
                    Bundle bundle = new Bundle();
                    // The values are string resource ids, not text, stored under the keys titleArg
                    // and licenseArg.
                    bundle.putInt("titleArg", R.string.apache_title);
                    bundle.putInt("licenseArg", R.string.apache_license);
                    Fragment fragment = new LicenseFragment();
                    fragment.setArguments(bundle);
                    // The fragment is handed over through the handler's owner, so both the owner
                    // and its listener must be non-null when the button is pressed.
                    licenseItem.owner.listener.onFragmentAttached(fragment);
                }
                break;
            }
            case 2: {
                OpenSourceLicenseFragment.ClickHandler licenseItem = mLicenseItem;
                boolean licenseItemJavaLangObjectNull = false;
                licenseItemJavaLangObjectNull = (licenseItem) != (null);
                if (licenseItemJavaLangObjectNull) {
                    Bundle bundle = new Bundle();
                    // Same steps as case 1, with the glide title and license strings.
                    bundle.putInt("titleArg", R.string.glide_frag_title);
                    bundle.putInt("licenseArg", R.string.glide_license);
                    Fragment fragment = new LicenseFragment();
                    fragment.setArguments(bundle);
                    licenseItem.owner.listener.onFragmentAttached(fragment);
                }
                break;
            }
        }
    }
    // dirty flag: one bit per bound variable that changed since the last executeBindings() run
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false.
        if (1 == variableId) {
            setLicenseItem((OpenSourceLicenseFragment.ClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
