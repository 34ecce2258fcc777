package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;

import app.model.Play;
import app.viewmodel.PlayViewModel;

/**
 * Base type for the album detail screen. Its three variables are set through the abstract setters,
 * which subclasses implement.
 */
public abstract class PlayItemAlbumDetailBinding extends ViewDataBinding {

    public Play mItem;
    public PlayViewModel mViewModel;
    public boolean mPlaying;
    public final ImageView imageView;
    public final AppBarLayout appbar;
    public final CoordinatorLayout coordinatorLayout;
    public final ConstraintLayout coordinatorLayoutContentRoot;
    public final ConstraintLayout coordinatorLayoutContentRootPlayItemConstraintLayout;
    /**
     * Nested binding for the included play details layout.
     */
    public final PlayDetailsBaseBinding playDetails;
    public final Toolbar toolbar;

    /**
     * The same views and variables under the names the screen's bindings and callers use.
     */
    public Play playItem;
    public PlayViewModel viewModel;
    public boolean playing;
    public final ImageView albumArt;
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout detailsContainer;
    public final PlayDetailsBaseBinding playItemDetails;

    /**
     * Seventeen views are passed in, but only seven are kept as fields. The guidelines, separator,
     * scroll view and containers are dropped.
     */
    public PlayItemAlbumDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , AppBarLayout appbar
        , Guideline guideline
        , CoordinatorLayout coordinatorLayout
        , Guideline secondGuideline
        , Guideline thirdGuideline
        , ConstraintLayout coordinatorLayoutContentRoot
        , FragmentContainerView fragmentContainer
        , FrameLayout frameLayout
        , ConstraintLayout coordinatorLayoutContentRootPlayItemConstraintLayout
        , PlayDetailsBaseBinding playDetails
        , NestedScrollView scrollView
        , View separatorView
        , Guideline fourthGuideline
        , Guideline fifthGuideline
        , Toolbar toolbar
        , Guideline sixthGuideline
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.appbar = appbar;
        this.coordinatorLayout = coordinatorLayout;
        this.coordinatorLayoutContentRoot = coordinatorLayoutContentRoot;
        this.coordinatorLayoutContentRootPlayItemConstraintLayout = coordinatorLayoutContentRootPlayItemConstraintLayout;
        this.playDetails = playDetails;
        this.toolbar = toolbar;
        this.albumArt = imageView;
        this.rootLayout = coordinatorLayoutContentRoot;
        this.detailsContainer = coordinatorLayoutContentRootPlayItemConstraintLayout;
        this.playItemDetails = playDetails;
    }

    /**
     * Subclasses store the value and request a rebind.
     */
    public abstract void setPlaying(boolean playing);

    public abstract void setItem(Play item);

    public abstract void setViewModel(PlayViewModel viewModel);
}
