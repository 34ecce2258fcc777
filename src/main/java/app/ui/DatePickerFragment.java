/*
 * Shows a date picker dialog limited to a range and writes the chosen day back into a
 * ShowViewModel shared with the activity. onCreate must run first: it loads the view model and the
 * current selection and computes minDate and maxDate. onCreateDialog then uses those values for
 * the starting day and the limits. onDateSet builds local midnight of the chosen day and stores it
 * only when it differs from the current selection, resetting the other filters at the same time.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.media.Dates;
import app.viewmodel.ShowViewModel;

import java.util.Calendar;

import org.tornenex.android.R;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public Long selectedDate;
    public ShowViewModel viewModel;
    /**
     * Both are epoch milliseconds and stay 0 until onCreate fills them in.
     */
    public long minDate = 0;
    public long maxDate = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null");
        }
        Calendar c = Calendar.getInstance();
        Long selected = this.selectedDate;
        // With no selection, or a selection of 0, the dialog opens on maxDate, which is the last
        // moment of tomorrow.
        c.setTimeInMillis((selected == null || selected.longValue() == 0) ? this.maxDate : this.selectedDate.longValue());
        // The month is zero-based in both Calendar and DatePickerDialog.
        DatePickerDialog picker = new DatePickerDialog(context, R.style.AppTheme_PickerDialogOverlay, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getDatePicker().setMinDate(this.minDate);
        picker.getDatePicker().setMaxDate(this.maxDate);
        return picker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        // Scoped to the activity, so the selection and filters are shared with other fragments of
        // that activity.
        this.viewModel = new ViewModelProvider(requireActivity()).get(ShowViewModel.class);
        this.selectedDate = this.viewModel.selectedDate.getValue();
        // Last selectable moment is the end of tomorrow.
        this.maxDate = Dates.startOfDay(Long.valueOf(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS)) - 1;
        Long firstDate = this.viewModel.firstShowDate.getValue();
        // Without a first show date, the range starts DEFAULT_RANGE_MILLIS before maxDate, rounded
        // down to the start of that day.
        this.minDate = Dates.startOfDay(Long.valueOf(firstDate != null ? firstDate.longValue() : this.maxDate - Dates.DEFAULT_RANGE_MILLIS));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // All time fields are zeroed, milliseconds included, so the stored value is exactly local
        // midnight and the equality check below can match an earlier pick of the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        ShowViewModel showViewModel = this.viewModel;
        long timeInMillis = calendar.getTimeInMillis();
        Long current = showViewModel.selectedDate.getValue();
        // Picking the day that is already selected changes nothing, so the other filters are kept.
        if (current == null || timeInMillis != current.longValue()) {
            showViewModel.selectedDate.setValue(Long.valueOf(timeInMillis));
            // A new date resets host and show title to their "all" labels and switches filtering
            // to air date.
            showViewModel.selectedHost.setValue(showViewModel.getAllHostsLabel());
            showViewModel.selectedShowTitle.setValue(showViewModel.getAllShowTitlesLabel());
            showViewModel.filterType.setValue(ShowViewModel.FilterType.AIR_DATE);
        }
    }
}
