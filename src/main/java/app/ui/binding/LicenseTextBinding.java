/*
 * Connects a layout with a scrolling text view that has no variables or listeners. The constructor
 * finds two views: slot 1 is the text view, found by id, and slot 0 is the scroll view. It passes
 * both to ScrollTextBinding and asks for one rebind, which executeBindings only clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.tornenex.android.R;

public class LicenseTextBinding extends ScrollTextBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.license_text, 1);
  }
  /**
   * Every bit is set until invalidateAll replaces the value with 0x1. Since executeBindings only
   * clears it, this value decides only what hasPendingBindings reports.
   */
  public long mDirtyFlags = -1L;

  public LicenseTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // An array size of 2 covers the root scroll view at slot 0 and the text view at slot 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }
  private LicenseTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (NestedScrollView) bindings[0]
        );
    this.scrollView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so nothing ever marks this binding dirty apart from
    // invalidateAll.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: nothing to set.
    return true;
  }
}
