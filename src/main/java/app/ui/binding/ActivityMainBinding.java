/*
 * Declares the abstract binding base for the main activity layout. Its constructor passes the root
 * view and observable-field count to ViewDataBinding and keeps the coordinator layout, drawer,
 * navigation view and toolbar as final fields. The activity variable is set through an abstract
 * setter that a concrete subclass implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import org.tornenex.radio.activity.MainActivity;

public abstract class ActivityMainBinding extends ViewDataBinding {

    /**
     * Not final, unlike the view fields, so it can change after construction; until it is assigned
     * it holds null.
     */
    public MainActivity mainActivity;
    public final CoordinatorLayout coordinatorLayout;
    public final DrawerLayout drawerLayout;
    public final NavigationView nav;
    public final Toolbar toolbar;

    public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appbar
        , CoordinatorLayout coordinatorLayout
        , DrawerLayout drawerLayout
        , Guideline endGuideline
        , FragmentContainerView fragmentContainer
        , ConstraintLayout mainContent
        , NavigationView nav
        , FragmentContainerView nowPlayingFragment
        , FrameLayout nowPlayingFragmentContainer
        , View shadow
        , Guideline startGuideline
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.drawerLayout = drawerLayout;
        this.nav = nav;
        this.toolbar = toolbar;
    }

    public abstract void setMainActivity(MainActivity mainActivity);
}
