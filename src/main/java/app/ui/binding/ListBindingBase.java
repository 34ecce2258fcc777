/*
 * Holds the views of a list screen layout as final fields, each set once by the constructor. The
 * static inflate builds such a binding from the fragment_list layout using the default binding
 * component. Subclasses supply the views through the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.tornenex.android.R;

/**
 * Base for a list screen binding exposing its empty text, containers, progress bar and recycler view.
 */
public abstract class ListBindingBase extends ViewDataBinding {

	@NonNull
	public final PercentFrameLayout rootLayout;

	@NonNull
	public final FrameLayout listContainer;

	@NonNull
	public final ContentLoadingProgressBar progress;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final TextView emptyView;
	/**
	 * emptyView comes first here though declared last; subclasses must pass views in this parameter
	 * order.
	 */
	public ListBindingBase(Object _bindingComponent, View _root, int _localFieldCount, TextView emptyView,
			PercentFrameLayout rootLayout, FrameLayout listContainer, ContentLoadingProgressBar progress,
			RecyclerView recyclerView) {

		// The superclass records the root view and the number of observed local fields before any
		// view field is assigned.
		super(_bindingComponent, _root, _localFieldCount);
		this.emptyView = emptyView;
		this.rootLayout = rootLayout;
		this.listContainer = listContainer;
		this.progress = progress;
		this.recyclerView = recyclerView;
	}

	/**
	 * Passes the caller's root and attachToRoot through unchanged, so whether the new view is
	 * added to root is decided here and not by this class.
	 */
	public static ListBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
}
