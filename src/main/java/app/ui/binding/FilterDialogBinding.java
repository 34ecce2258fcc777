/*
 * Connects a filter dialog's date label, reset button and two spinners to a ShowViewModel. The
 * constructor finds ten views, passes nine to SpinnerDialogBinding and creates four listeners.
 * Each listener carries a source id and calls back into onClick or
 * _internalCallbackOnItemSelected. mDirtyFlags holds pending work under the binding's own lock.
 * executeBindings takes and clears those flags and acts only on 0x2, attaching the listeners. The
 * view model is read only when a listener fires, so with no view model set every click and
 * selection does nothing.
 */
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

public class FilterDialogBinding extends SpinnerDialogBinding implements ClickListener.Callback, SpinnerItemListener.Callback {
  /**
   * Maps the layout ids of views that have no bound expressions to their slots in the array built
   * by mapBindings, such as cancelButton at slot 9.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(org.tornenex.android.R.id.title, 5);
    sViewsWithIds.put(org.tornenex.android.R.id.dateTitle, 6);
    sViewsWithIds.put(org.tornenex.android.R.id.hostTitle, 7);
    sViewsWithIds.put(org.tornenex.android.R.id.showTitle, 8);
    sViewsWithIds.put(org.tornenex.android.R.id.cancelButton, 9);
  }
  /**
   * Starts with every bit set, so the binding counts as pending until invalidateAll replaces the
   * value with 0x2; every read and write is done under this object's lock.
   */
  public long mDirtyFlags = -1L;
  @NonNull
  public final View.OnClickListener resetClickListener;
  @NonNull
  public final View.OnClickListener dateClickListener;
  @NonNull
  public final androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected hostSpinnerListener;
  @NonNull
  public final androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected showTitleSpinnerListener;

  public FilterDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 10 covers slots 0 to 9: slots 5 to 9 come from sViewsWithIds and slots 0
    // to 4 are the root and the bound views.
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
    // Clears the tags that located these views, then tags the root with this binding so the
    // binding can be found from the view.
    this.dateLabel.setTag(null);
    this.hostSpinner.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.resetButton.setTag(null);
    this.showTitleSpinner.setTag(null);
    root.setTag(org.tornenex.android.R.id.dataBinding, this);
    // listeners
    this.resetClickListener = new ClickListener(this, 4);
    // The source ids pick the branch in the callbacks: 1 is the date label click and 2 and 3 are
    // the host and show title spinners.
    this.dateClickListener = new ClickListener(this, 1);
    this.hostSpinnerListener = new SpinnerItemListener(this, 2);
    this.showTitleSpinnerListener = new SpinnerItemListener(this, 3);
    // This runs once every listener field is assigned; its 0x2 bit makes the next pass attach
    // those listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment, not OR, so a pending 0x1 is dropped; that costs nothing because no
        // step of executeBindings reads 0x1.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending, including 0x1, which executeBindings does not act on.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change never starts a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing in one locked step means flags set by another thread after this point
      // start a new pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
        this.dateLabel.setOnClickListener(this.dateClickListener);
        if (this.hostSpinnerListener == null) {
            this.hostSpinner.setOnItemSelectedListener(null);
        } else {
            // The adapter listener wraps the item-selected callback; the two nulls give it no
            // nothing-selected handler and no attribute-change listener.
            this.hostSpinner.setOnItemSelectedListener(new androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelectedComponentListener(this.hostSpinnerListener, null, null));
        }
        this.resetButton.setOnClickListener(this.resetClickListener);
        if (this.showTitleSpinnerListener == null) {
            this.showTitleSpinner.setOnItemSelectedListener(null);
        } else {
            this.showTitleSpinner.setOnItemSelectedListener(new androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelectedComponentListener(this.showTitleSpinnerListener, null, null));
        }
    }
  }

  @Override
  public void setShowViewModel(@Nullable ShowViewModel showViewModel) {
    this.viewModel = showViewModel;
    synchronized(this) {
        // Marks the variable as changed, but executeBindings tests only 0x2, so no view is updated
        // from the view model here.
        mDirtyFlags |= 0x1L;
    }
    // Uses id 33, the same id that setVariable accepts for this variable.
    notifyPropertyChanged(33);
    requestRebind();
  }

  @Override
  public final void onClick(int sourceId, View view) {
    switch(sourceId) {
      case 1: {
        ShowViewModel showViewModel = viewModel;

        boolean showViewModelJavaLangObjectNull = false;

        // A date label click posts a new FlagState to the view model's load state.
        showViewModelJavaLangObjectNull = (showViewModel) != (null);
        if (showViewModelJavaLangObjectNull) {
          showViewModel.getLoadState().postValue(new FlagState());
        }
        break;
      }
      // Id 4 belongs to resetClickListener, which is attached to resetButton.
      case 4: {
        ShowViewModel showViewModel = viewModel;

        boolean showViewModelJavaLangObjectNull = false;

        showViewModelJavaLangObjectNull = (showViewModel) != (null);
        if (showViewModelJavaLangObjectNull) {
          showViewModel.resetFilters();
        }
        break;
      }
    }
  }

  @Override
  public final void _internalCallbackOnItemSelected(int sourceId, AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
    // A new host (2) or show title (3) filters the list by it alone: the other selections go back
    // to none. Picking the current value again, as a spinner does when it is filled, changes nothing.
    ShowViewModel showViewModel = viewModel;
    if (showViewModel == null) {
      return;
    }
    // String.valueOf turns a null item into the text "null", so equals always has a string to
    // compare. For example, with host "A" selected, picking "B" sets the date to 0, the host to
    // "B", the show title to the all-titles label and the filter type to HOST.
    String selected = String.valueOf(callbackArg_0.getItemAtPosition(callbackArg_2));
    switch(sourceId) {
      case 2: {
        if (!selected.equals(showViewModel.selectedHost.getValue())) {
          showViewModel.selectedDate.setValue(0L);
          showViewModel.selectedHost.setValue(selected);
          showViewModel.selectedShowTitle.setValue(showViewModel.getAllShowTitlesLabel());
          showViewModel.filterType.setValue(ShowViewModel.FilterType.HOST);
        }
        break;
      }
      case 3: {
        if (!selected.equals(showViewModel.selectedShowTitle.getValue())) {
          showViewModel.selectedDate.setValue(0L);
          showViewModel.selectedHost.setValue(showViewModel.getAllHostsLabel());
          showViewModel.selectedShowTitle.setValue(selected);
          showViewModel.filterType.setValue(ShowViewModel.FilterType.TITLE);
        }
        break;
      }
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Any other id returns false, which tells the caller that this binding does not hold that
    // variable.
    if (33 == variableId) {
      setShowViewModel((ShowViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
