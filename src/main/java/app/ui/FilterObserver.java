package app.ui;

import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Objects;

import app.adapter.FilterSpinnerAdapter;
import app.ui.binding.SpinnerDialogBinding;
import app.viewmodel.FlagState;

/**
 * Serves six ShowFilterBottomSheet streams, chosen by caseId: host and show title spinner items,
 * date, host and show title filter values, and the date-picker request.
 */
public final class FilterObserver implements Observer {
    // Selects which observed stream this instance handles.
    public final int caseId;
    public final ShowFilterBottomSheet sheet;

    public FilterObserver(ShowFilterBottomSheet showFilterBottomSheet, int caseId) {
        this.caseId = caseId;
        this.sheet = showFilterBottomSheet;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.caseId) {
            case 0:
                ShowFilterBottomSheet sheet = this.sheet;
                List list = (List) value;
                FilterSpinnerAdapter spinnerAdapter = sheet.hostAdapter;
                if (spinnerAdapter != null) {
                    // A null list becomes an empty list before the spinner is refreshed.
                    if (list == null) {
                        list = kotlin.collections.CollectionsKt.emptyList();
                    }
                    spinnerAdapter.items = list;
                    spinnerAdapter.notifyDataSetChanged();
                }
                FilterSpinnerAdapter spinnerAdapter2 = sheet.hostAdapter;
                if (spinnerAdapter2 != null) {
                    String selectedHost = sheet.selectedHost;
                    // List.indexOf gives -1 when selectedHost is not among the new items, and
                    // that -1 is what reaches setSelection.
                    spinnerAdapter2.selectedPosition = spinnerAdapter2.items.indexOf(selectedHost);
                    SpinnerDialogBinding spinnerDialogBinding = sheet.binding;
                    Spinner spinner = spinnerDialogBinding == null ? null : spinnerDialogBinding.hostSpinner;
                    if (spinner != null) {
                        spinner.setSelection(spinnerAdapter2.selectedPosition);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ShowFilterBottomSheet sheet2 = this.sheet;
                List list2 = (List) value;
                FilterSpinnerAdapter spinnerAdapter3 = sheet2.showTitleAdapter;
                if (spinnerAdapter3 != null) {
                    if (list2 == null) {
                        list2 = kotlin.collections.CollectionsKt.emptyList();
                    }
                    spinnerAdapter3.items = list2;
                    spinnerAdapter3.notifyDataSetChanged();
                }
                FilterSpinnerAdapter spinnerAdapter4 = sheet2.showTitleAdapter;
                if (spinnerAdapter4 != null) {
                    String selectedTitle = sheet2.selectedShowTitle;
                    // Same selection rule as the host spinner: -1 when selectedShowTitle is
                    // absent from the items.
                    spinnerAdapter4.selectedPosition = spinnerAdapter4.items.indexOf(selectedTitle);
                    SpinnerDialogBinding spinnerDialogBinding2 = sheet2.binding;
                    Spinner spinner2 = spinnerDialogBinding2 == null ? null : spinnerDialogBinding2.showTitleSpinner;
                    if (spinner2 != null) {
                        spinner2.setSelection(spinnerAdapter4.selectedPosition);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ShowFilterBottomSheet sheet3 = this.sheet;
                Long newDateFilter = (Long) value;
                if (!Objects.equals(newDateFilter, sheet3.dateFilter)) {
                    // The date is stored before updateDateLabel runs, so the label reflects the
                    // new value.
                    sheet3.dateFilter = newDateFilter;
                    sheet3.updateDateLabel();
                    sheet3.dismiss();
                    return;
                }
                return;
            case 3:
                ShowFilterBottomSheet sheet4 = this.sheet;
                String newFilterValue = (String) value;
                String currentHost = sheet4.selectedHost;
                boolean hostUnchanged = true;
                // hostUnchanged stays true when the current filter is null or equals the new one,
                // case ignored. A null current filter is therefore never replaced here.
                if (!(currentHost == null || kotlin.text.StringsKt.equals(currentHost, newFilterValue, true))) {
                    hostUnchanged = false;
                }
                if (!hostUnchanged) {
                    sheet4.selectedHost = newFilterValue;
                    sheet4.dismiss();
                    return;
                }
                return;
            case 4:
                ShowFilterBottomSheet sheet5 = this.sheet;
                String newFilterValue2 = (String) value;
                String currentTitle = sheet5.selectedShowTitle;
                boolean titleUnchanged = true;
                // Same rule as the host filter: a null or matching selectedShowTitle is left as
                // is.
                if (!(currentTitle == null || kotlin.text.StringsKt.equals(currentTitle, newFilterValue2, true))) {
                    titleUnchanged = false;
                }
                if (!titleUnchanged) {
                    sheet5.selectedShowTitle = newFilterValue2;
                    sheet5.dismiss();
                    return;
                }
                return;
            default:
                ShowFilterBottomSheet sheet6 = this.sheet;
                FlagState flagState = (FlagState) value;
                if (flagState != null && flagState.enabled) {
                    // The request is consumed before any check, so when a saved or destroyed
                    // fragment manager blocks it the picker is not retried.
                    flagState.enabled = false;
                    DatePickerFragment datePickerFragment = new DatePickerFragment();
                    FragmentManager childFragmentManager = sheet6.getChildFragmentManager();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                    if (childFragmentManager.isStateSaved() || childFragmentManager.isDestroyed()) {
                        return;
                    }
                    Fragment existing = childFragmentManager.findFragmentByTag("date_fragment");
                    // A picker is shown only when nothing added is registered under
                    // "date_fragment", so one already showing is not duplicated.
                    if (existing == null || !existing.isAdded()) {
                        datePickerFragment.show(childFragmentManager, "date_fragment");
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
