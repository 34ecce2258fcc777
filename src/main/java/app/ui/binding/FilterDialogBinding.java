package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import callback.ClickListener;
import callback.SpinnerItemListener;
import app.viewmodel.FlagState;
import app.viewmodel.ShowViewModel;

/**
 * Binds the filter dialog. It wires two click targets and two spinners once, and each click reads
 * the view model at the moment it happens.
 */
public class FilterDialogBinding extends SpinnerDialogBinding implements ClickListener.Callback, SpinnerItemListener.Callback {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(org.tornenex.android.R.id.title, 5);
    sViewsWithIds.put(org.tornenex.android.R.id.dateTitle, 6);
    sViewsWithIds.put(org.tornenex.android.R.id.hostTitle, 7);
    sViewsWithIds.put(org.tornenex.android.R.id.showTitle, 8);
    sViewsWithIds.put(org.tornenex.android.R.id.cancelButton, 9);
  }
  public long mDirtyFlags = -1L;
  @NonNull
  public final View.OnClickListener submitListener;
  @NonNull
  public final View.OnClickListener dismissListener;
  @NonNull
  public final androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected firstSpinnerListener;
  @NonNull
  public final androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected secondSpinnerListener;

  public FilterDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The lookup array has 10 entries, indices 0 to 9. sViewsWithIds assigns 5 to 9, and the
    // constructor below casts every index it reads.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }
  private FilterDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[9]
        , (TextView) bindings[1]
        , (TextView) bindings[6]
        , (Spinner) bindings[2]
        , (TextView) bindings[7]
        , (Button) bindings[4]
        , (TextView) bindings[8]
        , (Spinner) bindings[3]
        , (TextView) bindings[5]
        );
    this.firstLabel.setTag(null);
    this.firstSpinner.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.secondButton.setTag(null);
    this.secondSpinner.setTag(null);
    root.setTag(org.tornenex.android.R.id.dataBinding, this);
    // listeners
    this.submitListener = new ClickListener(this, 4);
    // The ints passed here are the case labels in handleClick. 2 and 3, given to the spinner
    // listeners, have no click case.
    this.dismissListener = new ClickListener(this, 1);
    this.firstSpinnerListener = new SpinnerItemListener(this, 2);
    this.secondSpinnerListener = new SpinnerItemListener(this, 3);
    // This runs once every listener field is assigned; its 0x2 bit makes the next pass attach
    // those listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 requests the one-time listener wiring. It replaces the initial -1 entirely.
        mDirtyFlags = 0x2L;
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
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Flags are copied and cleared under the lock, so bits set while this pass runs carry over
      // to the next one.
      mDirtyFlags = 0;
    }
    // Only bit 0x2 is acted on. A new view model sets bit 0x1, which needs no view update because
    // clicks read the field directly.
    if ((dirtyFlags & 0x2L) != 0) {
        this.firstLabel.setOnClickListener(this.dismissListener);
        if (this.firstSpinnerListener == null) {
            this.firstSpinner.setOnItemSelectedListener(null);
        } else {
            this.firstSpinner.setOnItemSelectedListener(new androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelectedComponentListener(this.firstSpinnerListener, null, null));
        }
        this.secondButton.setOnClickListener(this.submitListener);
        if (this.secondSpinnerListener == null) {
            this.secondSpinner.setOnItemSelectedListener(null);
        } else {
            this.secondSpinner.setOnItemSelectedListener(new androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelectedComponentListener(this.secondSpinnerListener, null, null));
        }
    }
  }

  @Override
  public void setSpinnerItem(@Nullable ShowViewModel spinnerItem) {
    this.viewModel = spinnerItem;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(33);
    requestRebind();
  }

  @Override
  public final void onClick(int sourceId, View view) {
    switch(sourceId) {
      case 1: {
        // The field is read into a local once, so the null check and the call see the same object.
        // With no view model the click does nothing.
        ShowViewModel spinnerItem = viewModel;

        boolean spinnerItemJavaLangObjectNull = false;

        spinnerItemJavaLangObjectNull = (spinnerItem) != (null);
        if (spinnerItemJavaLangObjectNull) {
          spinnerItem.getLoadState().postValue(new FlagState());
        }
        break;
      }
      // Id 4 belongs to submitListener, which is attached to secondButton.
      case 4: {
        ShowViewModel spinnerItem = viewModel;

        boolean spinnerItemJavaLangObjectNull = false;

        spinnerItemJavaLangObjectNull = (spinnerItem) != (null);
        if (spinnerItemJavaLangObjectNull) {
          spinnerItem.resetFilters();
        }
        break;
      }
    }
  }

  @Override
  public final void _internalCallbackOnItemSelected(int sourceId, AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
    // A new host (2) or show title (3) filters the list by it alone: the other selections go back
    // to none. Picking the current value again, as a spinner does when it is filled, changes nothing.
    ShowViewModel spinnerItem = viewModel;
    if (spinnerItem == null) {
      return;
    }
    String selected = String.valueOf(callbackArg_0.getItemAtPosition(callbackArg_2));
    switch(sourceId) {
      case 2: {
        if (!selected.equals(spinnerItem.selectedHost.getValue())) {
          spinnerItem.selectedDate.setValue(0L);
          spinnerItem.selectedHost.setValue(selected);
          spinnerItem.selectedShowTitle.setValue(spinnerItem.getAllShowTitlesLabel());
          spinnerItem.filterType.setValue(ShowViewModel.FilterType.HOST);
        }
        break;
      }
      case 3: {
        if (!selected.equals(spinnerItem.selectedShowTitle.getValue())) {
          spinnerItem.selectedDate.setValue(0L);
          spinnerItem.selectedHost.setValue(spinnerItem.getAllHostsLabel());
          spinnerItem.selectedShowTitle.setValue(selected);
          spinnerItem.filterType.setValue(ShowViewModel.FilterType.TITLE);
        }
        break;
      }
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (33 == variableId) {
      setSpinnerItem((ShowViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
