package app.ui;

import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import java.util.List;

import app.adapter.FilterSpinnerAdapter;
import app.ui.binding.SpinnerDialogBinding;
import app.viewmodel.FlagState;

/**
 * Serves six ShowFilterBottomSheet streams, chosen by caseId: primary and secondary spinner items,
 * date, primary and secondary filter values, and the date-picker request.
 */
public final class FilterObserver implements Observer {
    // Selects which observed stream this instance handles.
    public final int caseId;
    public final ShowFilterBottomSheet sheet;

    public FilterObserver(ShowFilterBottomSheet showFilterBottomSheet, int i) {
        this.caseId = i;
        this.sheet = showFilterBottomSheet;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.caseId) {
            case 0:
                ShowFilterBottomSheet sheet = this.sheet;
                List list = (List) obj;
                int i = ShowFilterBottomSheet.INITIAL_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sheet, "this$0");
                FilterSpinnerAdapter spinnerAdapter = sheet.primaryAdapter;
                if (spinnerAdapter != null) {
                    // A null list becomes EmptyLists.EMPTY before the spinner is refreshed.
                    if (list == null) {
                        list = kotlin.collections.CollectionsKt.emptyList();
                    }
                    spinnerAdapter.items = list;
                    spinnerAdapter.notifyDataSetChanged();
                }
                FilterSpinnerAdapter spinnerAdapter2 = sheet.primaryAdapter;
                if (spinnerAdapter2 != null) {
                    String str = sheet.primaryFilter;
                    // List.indexOf gives -1 when primaryFilter is not among the new items, and
                    // that -1 is what reaches setSelection.
                    spinnerAdapter2.selectedPosition = spinnerAdapter2.items.indexOf(str);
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
                List list2 = (List) obj;
                int i2 = ShowFilterBottomSheet.INITIAL_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sheet2, "this$0");
                FilterSpinnerAdapter spinnerAdapter3 = sheet2.secondaryAdapter;
                if (spinnerAdapter3 != null) {
                    if (list2 == null) {
                        list2 = kotlin.collections.CollectionsKt.emptyList();
                    }
                    spinnerAdapter3.items = list2;
                    spinnerAdapter3.notifyDataSetChanged();
                }
                FilterSpinnerAdapter spinnerAdapter4 = sheet2.secondaryAdapter;
                if (spinnerAdapter4 != null) {
                    String str2 = sheet2.secondaryFilter;
                    // Same selection rule as the primary spinner: -1 when secondaryFilter is
                    // absent from the items.
                    spinnerAdapter4.selectedPosition = spinnerAdapter4.items.indexOf(str2);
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
                Long newDateFilter = (Long) obj;
                int i3 = ShowFilterBottomSheet.INITIAL_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sheet3, "this$0");
                if (!kotlin.jvm.internal.Intrinsics.areEqual(newDateFilter, sheet3.dateFilter)) {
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
                String newFilterValue = (String) obj;
                int i4 = ShowFilterBottomSheet.INITIAL_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sheet4, "this$0");
                String str3 = sheet4.primaryFilter;
                boolean z = true;
                // z stays true, meaning no change, when the current filter is null or
                // StringUtils.equalsIgnoreCase matches. A null current filter is therefore never
                // replaced here.
                if (!(str3 == null || kotlin.text.StringsKt.equals(str3, newFilterValue, true))) {
                    z = false;
                }
                if (!z) {
                    sheet4.primaryFilter = newFilterValue;
                    sheet4.dismiss();
                    return;
                }
                return;
            case 4:
                ShowFilterBottomSheet sheet5 = this.sheet;
                String newFilterValue2 = (String) obj;
                int i5 = ShowFilterBottomSheet.INITIAL_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sheet5, "this$0");
                String str4 = sheet5.secondaryFilter;
                boolean z2 = true;
                // Same rule as the primary filter: a null or matching secondaryFilter is left as
                // is.
                if (!(str4 == null || kotlin.text.StringsKt.equals(str4, newFilterValue2, true))) {
                    z2 = false;
                }
                if (!z2) {
                    sheet5.secondaryFilter = newFilterValue2;
                    sheet5.dismiss();
                    return;
                }
                return;
            default:
                ShowFilterBottomSheet sheet6 = this.sheet;
                FlagState flagState = (FlagState) obj;
                int i6 = ShowFilterBottomSheet.INITIAL_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sheet6, "this$0");
                if (flagState != null && flagState.enabled) {
                    // The request is consumed before any check, so when P() or C blocks it the
                    // picker is not retried.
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
