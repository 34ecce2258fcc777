package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

/**
 * Base for the streaming archive binding. Subclasses pass views in this parameter order; the two
 * Guidelines share a type, so swapped arguments still compile.
 */
public abstract class StreamingArchiveBindingBase extends ViewDataBinding {

	@NonNull
	public final CoordinatorLayout coordinatorLayout;

	@NonNull
	public final Toolbar toolbar;
	public StreamingArchiveBindingBase(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinatorLayout,
			Guideline endGuideline, FragmentContainerView fragmentContainer, FragmentContainerView nowPlayingFragment,
			FrameLayout nowPlayingFragmentContainer, View shadow, Guideline startGuideline, Toolbar toolbar) {

		super(_bindingComponent, _root, _localFieldCount);
		this.coordinatorLayout = coordinatorLayout;
		this.toolbar = toolbar;
	}
}
