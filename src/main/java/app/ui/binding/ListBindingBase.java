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

	public static final int INCLUDE_ID = 0;

	@NonNull
	public final PercentFrameLayout contentContainer;

	@NonNull
	public final FrameLayout listContainer;

	@NonNull
	public final ContentLoadingProgressBar progress;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final TextView emptyView;
	/**
	 * Title comes first here though declared last; subclasses must pass views in this parameter
	 * order.
	 */
	public ListBindingBase(Object _auiBindingComponent, View _root, int i, TextView title,
			PercentFrameLayout contentContainer, FrameLayout fragmentContainer, ContentLoadingProgressBar progressBar,
			RecyclerView recyclerView) {

		super(_auiBindingComponent, _root, i);
		this.emptyView = title;
		this.contentContainer = contentContainer;
		this.listContainer = fragmentContainer;
		this.progress = progressBar;
		this.recyclerView = recyclerView;
	}

	public static ListBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
}
