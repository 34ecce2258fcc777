/*
 * Holds the views of the album detail layout that callers reach directly, including a child
 * binding for the play item details. It also declares setters for the bound play item, view model
 * and playing flag. The constructor passes the root view and observable-field count to
 * ViewDataBinding and keeps seven of the supplied views as final fields.
 */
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

    /**
     * These three fields are not final, so they can change after construction; until they are
     * assigned they hold null, null and false.
     */
    public Play playItem;
    public PlayViewModel viewModel;
    public boolean playing;
    public final ImageView albumArt;
    public final AppBarLayout appbar;
    public final CoordinatorLayout coordinatorLayout;
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout detailsContainer;
    /**
     * A child binding object rather than a view, so the details layout's own views and variables
     * are reached through it.
     */
    public final PlayDetailsBaseBinding playItemDetails;
    public final Toolbar toolbar;

    public PlayItemAlbumDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView albumArt
        , AppBarLayout appbar
        , Guideline bottomGuidelineInner
        , CoordinatorLayout coordinatorLayout
        , Guideline endGuideline
        , Guideline endGuidelineInner
        , ConstraintLayout rootLayout
        , FragmentContainerView nowPlayingFragment
        , FrameLayout nowPlayingFragmentContainer
        , ConstraintLayout detailsContainer
        , PlayDetailsBaseBinding playItemDetails
        , NestedScrollView scrollView
        , View shadow
        , Guideline startGuideline
        , Guideline startGuidelineInner
        , Toolbar toolbar
        , Guideline topGuidelineInner
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumArt = albumArt;
        this.appbar = appbar;
        this.coordinatorLayout = coordinatorLayout;
        this.rootLayout = rootLayout;
        this.detailsContainer = detailsContainer;
        this.playItemDetails = playItemDetails;
        this.toolbar = toolbar;
    }

    public abstract void setPlaying(boolean playing);

    public abstract void setItem(Play item);

    public abstract void setViewModel(PlayViewModel viewModel);
}
