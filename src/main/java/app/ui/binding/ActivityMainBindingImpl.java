/*
 * Binds the main screen layout. The public constructor maps views into a 12-slot array using
 * sViewsWithIds, and the private one casts each slot to its view type for the superclass. Only one
 * variable is bound, the MainActivity. Setting it, or calling invalidateAll, sets dirty bits and
 * requests a rebind, and executeBindings later applies them. mDirtyFlags is shared by the setters
 * and executeBindings and is accessed under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import org.tornenex.radio.activity.MainActivity;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    /**
     * Slots 2 to 11. Slot 0 (the DrawerLayout root) and slot 1 (nav) are absent here; they are the
     * two views whose tags the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers must match the indices cast in the private constructor; for example,
        // toolbar at 7 is read as bindings[7].
        sViewsWithIds.put(org.tornenex.android.R.id.main_content, 2);
        sViewsWithIds.put(org.tornenex.android.R.id.startGuideline, 3);
        sViewsWithIds.put(org.tornenex.android.R.id.endGuideline, 4);
        sViewsWithIds.put(org.tornenex.android.R.id.coordinatorLayout, 5);
        sViewsWithIds.put(org.tornenex.android.R.id.appbar, 6);
        sViewsWithIds.put(org.tornenex.android.R.id.toolbar, 7);
        sViewsWithIds.put(org.tornenex.android.R.id.fragmentContainer, 8);
        sViewsWithIds.put(org.tornenex.android.R.id.shadow, 9);
        sViewsWithIds.put(org.tornenex.android.R.id.nowPlayingFragmentContainer, 10);
        sViewsWithIds.put(org.tornenex.android.R.id.nowPlayingFragment, 11);
    }

    // bit 0x1: mainActivity, bit 0x2: full rebind
    public long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 is the number of binding slots, indices 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No fields are observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.fragment.app.FragmentContainerView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.google.android.material.navigation.NavigationView) bindings[1]
            , (androidx.fragment.app.FragmentContainerView) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.view.View) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        this.drawerLayout.setTag(null);
        this.nav.setTag(null);
        // Storing this instance on the root's dataBinding tag lets the binding be found again from
        // the root view.
        root.setTag(org.tornenex.android.R.id.dataBinding, this);
        // Sets bit 0x2 so the first pass installs the navigation listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is replaced; 0x2 alone already
                // passes the 0x3 test in executeBindings.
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
    public void setMainActivity(MainActivity activity) {
        // The field is assigned before the bit is set under the lock, so a pass that takes bit 0x1
        // then reads the new activity.
        this.mainActivity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 11 is the same variable id that setVariable accepts.
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a setter running during this pass
        // sets bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainActivity activity = mainActivity;

        // 0x3 means a new activity (0x1) or a full rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // A null activity is passed to the listener setter as it is.
            this.nav.setNavigationItemSelectedListener(activity);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than 11 and leaves the variable unset; setVariable(11,
        // activity) calls setMainActivity.
        boolean variableSet = true;
        if (11 == variableId) {
            setMainActivity((MainActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
