/*
 * Holds the three views of the play list layout that callers reach directly. The subclass
 * ActivityPlayListBindingImpl maps the root's views into slots and passes them here, and this
 * constructor hands the component, root and observed-field count to ViewDataBinding before keeping
 * the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Base type for the play list activity layout, which has no bound variables.
 */
public abstract class ActivityPlayListBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;
    /**
     * Slot 0, the layout root; the subclass clears its tag after this constructor returns.
     */
    public final ConstraintLayout mainContent;
    public final Toolbar toolbar;

    /**
     * Ten views are passed in, but only three are kept as fields.
     */
    public ActivityPlayListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appbar
        , CoordinatorLayout coordinatorLayout
        , Guideline endGuideline
        , FragmentContainerView fragmentContainer
        , ConstraintLayout mainContent
        , FragmentContainerView nowPlayingFragment
        , FrameLayout nowPlayingFragmentContainer
        , View shadow
        , Guideline startGuideline
        , Toolbar toolbar
    ) {
        // The subclass passes 0 as the local field count, since nothing is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.mainContent = mainContent;
        this.toolbar = toolbar;
    }
}
