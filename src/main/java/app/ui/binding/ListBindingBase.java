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
 * Base for a list screen binding exposing its title, containers, progress bar and recycler view.
 */
public abstract class ListBindingBase extends ViewDataBinding {

	@NonNull
	public final PercentFrameLayout contentContainer;

	@NonNull
	public final FrameLayout fragmentContainer;

	@NonNull
	public final ContentLoadingProgressBar progressBar;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final TextView title;

	/**
	 * The same views under the names the list screens use.
	 */
	public final TextView emptyView;
	public final FrameLayout listContainer;
	public final ContentLoadingProgressBar progress;
	public final PercentFrameLayout rootLayout;
	/**
	 * Title comes first here though declared last; subclasses must pass views in this parameter
	 * order.
	 */
	public ListBindingBase(Object _bindingComponent, View _root, int _localFieldCount, TextView title,
			PercentFrameLayout contentContainer, FrameLayout fragmentContainer, ContentLoadingProgressBar progressBar,
			RecyclerView recyclerView) {

		super(_bindingComponent, _root, _localFieldCount);
		this.title = title;
		this.contentContainer = contentContainer;
		this.fragmentContainer = fragmentContainer;
		this.progressBar = progressBar;
		this.recyclerView = recyclerView;
		this.emptyView = title;
		this.listContainer = fragmentContainer;
		this.progress = progressBar;
		this.rootLayout = contentContainer;
	}

	public static ListBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
}
