/*
 * Holds the two views of a scrolling text layout as final fields for subclasses such as
 * LicenseTextBinding. It defines no variables and no binding steps; subclasses handle dirty flags
 * and executeBindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a layout with a scrolling text view.
 */
public abstract class ScrollTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;
  @NonNull
  public final NestedScrollView scrollView;
  public ScrollTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView, NestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.scrollView = scrollView;
  }
}
