/*
 * Binds a play-list screen layout that has no variables and no observable fields. The constructor
 * locates its views through mapBindings, registers itself on the root view and marks itself dirty.
 * executeBindings then only clears the dirty flags, since no view value depends on data.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import org.tornenex.android.R;

public class ActivityPlayListBindingImpl extends ActivityPlayListBinding {

    /**
     * Maps view resource ids to their slot in the ten-element bindings array that mapBindings
     * fills; slot 0 holds the root, cast to the main content layout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.startGuideline, 1);
        sViewsWithIds.put(R.id.endGuideline, 2);
        sViewsWithIds.put(R.id.coordinatorLayout, 3);
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.fragmentContainer, 6);
        sViewsWithIds.put(R.id.shadow, 7);
        sViewsWithIds.put(R.id.nowPlayingFragmentContainer, 8);
        sViewsWithIds.put(R.id.nowPlayingFragment, 9);
    }

    // bit 0x2: full rebind
    public long mDirtyFlags = -1L;

    public ActivityPlayListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityPlayListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.fragment.app.FragmentContainerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.fragment.app.FragmentContainerView) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.view.View) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.mainContent.setTag(null);
        // Storing the binding under R.id.dataBinding lets the library retrieve this binding later
        // from the root view.
        root.setTag(R.id.dataBinding, this);
        // Replaces the all-ones initial value with the rebind bit, so hasPendingBindings stays
        // true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change because the constructor passes zero observable local
        // fields, so none are ever registered.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: nothing to set.
        return true;
    }
}
