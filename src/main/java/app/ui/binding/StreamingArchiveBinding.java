/*
 * Binds the streaming archive screen layout, which has no variables. The constructor maps 9 views
 * into slots, passes them to the base constructor, clears the root's binding tag and requests a
 * first bind. The single dirty bit only records that a bind is pending, and executeBindings just
 * clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import org.tornenex.android.R;

public class StreamingArchiveBinding extends StreamingArchiveBindingBase {

	@Nullable
	public static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		// None of these views carries a binding tag, so all eight are found by id into slots 1 to
		// 8. The root takes slot 0.
		VIEW_IDS.put(R.id.startGuideline, 1);
		VIEW_IDS.put(R.id.endGuideline, 2);
		VIEW_IDS.put(R.id.coordinatorLayout, 3);
		VIEW_IDS.put(R.id.toolbar, 4);
		VIEW_IDS.put(R.id.fragmentContainer, 5);
		VIEW_IDS.put(R.id.shadow, 6);
		VIEW_IDS.put(R.id.nowPlayingFragmentContainer, 7);
		VIEW_IDS.put(R.id.nowPlayingFragment, 8);
	}

	// dirty bits: 1 invalidate all
	public long dirtyFlags = -1L;

	public StreamingArchiveBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View _root) {

		this(bindingComponent, _root,
				ViewDataBinding.mapBindings(bindingComponent, _root, 9, null, VIEW_IDS));
	}

	private StreamingArchiveBinding(DataBindingComponent bindingComponent, View _root, Object[] bindings) {

		// The order must match the base constructor, whose two Guideline parameters share a type.
		super(bindingComponent, _root, 0,
				(CoordinatorLayout) bindings[3],
				(Guideline) bindings[2],
				(FragmentContainerView) bindings[5],
				(FragmentContainerView) bindings[8],
				(FrameLayout) bindings[7],
				(View) bindings[6],
				(Guideline) bindings[1],
				(Toolbar) bindings[4]);

		// The root ConstraintLayout in slot 0 is not stored in a field. Only its tag is cleared.
		ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
		constraintLayout.setTag(null);
		_root.setTag(R.id.dataBinding, this);

		invalidateAll();
	}

	@Override
	public void executeBindings() {

		// There is nothing to apply, so a pass only clears the pending bit.
		synchronized (this) {
			this.dirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {

		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {

		synchronized (this) {
			// Sets the one bit and requests a rebind, which executeBindings then clears.
			this.dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

		return false;
	}

	/**
	 * Returns true for any id without storing anything.
	 */
	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No variables: nothing to set.
		return true;
	}
}
