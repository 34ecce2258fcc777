/*
 * Abstract data binding base that keeps an image, a label and their constraint container as public
 * final fields. The two guidelines passed to the constructor are dropped, and the binding
 * component, root view and local field count go straight to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class IconTextBindingBase extends ViewDataBinding {

	@NonNull
	public final ConstraintLayout container;

	@NonNull
	public final ImageView image;

	@NonNull
	public final TextView label;

	/**
	 * Arguments follow parameter order, not field order: image comes before container.
	 */
	public IconTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageView image,
			ConstraintLayout container, TextView label, Guideline endGuideline, Guideline startGuideline) {

		super(_bindingComponent, _root, _localFieldCount);
		this.image = image;
		this.container = container;
		this.label = label;
	}
}
