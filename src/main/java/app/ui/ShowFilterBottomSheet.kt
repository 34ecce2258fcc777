/*
 * Bottom sheet for filtering shows by host, show title and date, backed by the activity-scoped
 * ShowViewModel, so selections are shared with the activity. onCreate copies the current
 * selections into fields. onCreateDialog inflates the binding, attaches two spinner adapters and
 * observes the view model, mirroring selection changes into those fields. Option lists and load
 * state are routed to FilterObserver, tagged 0, 1 and 5. The binding is dropped in onDestroyView,
 * after which updateDateLabel has nothing to update.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.adapter.FilterSpinnerAdapter
import app.ui.binding.SpinnerDialogBinding
import app.viewmodel.FlagState
import app.viewmodel.ShowViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.tornenex.android.R
import java.util.Date

class ShowFilterBottomSheet : BottomSheetDialogFragment() {

    @JvmField var binding: SpinnerDialogBinding? = null
    @JvmField var hostAdapter: FilterSpinnerAdapter? = null
    @JvmField var showTitleAdapter: FilterSpinnerAdapter? = null

    private val viewModel: ShowViewModel by activityViewModels()

    fun getFilterViewModel(): ShowViewModel {
        return viewModel
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val ctx = requireContext()
        hostAdapter = FilterSpinnerAdapter(ctx)
        showTitleAdapter = FilterSpinnerAdapter(ctx)
        val b = SpinnerDialogBinding.inflate(layoutInflater)
        binding = b
        // Lets LiveData expressions in the layout update while this dialog fragment is alive.
        b.lifecycleOwner = this
        dialog.setContentView(b.root)

        // Uses the dateFilter seeded in onCreate, which runs before the dialog is created.
        updateDateLabel()
        b.viewModel = getFilterViewModel()
        b.hostSpinner.adapter = hostAdapter
        b.showTitleSpinner.adapter = showTitleAdapter
        b.cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                SheetCloseListener(this@ShowFilterBottomSheet).onClick(view)
            }
        })

        val vm = getFilterViewModel()
        // A fresh FilterObserver is built for each change, tagged 0 for host options.
        vm.hostOptions.observe(this, object : Observer<List<String>> {
            override fun onChanged(list: List<String>) {
                FilterObserver(this@ShowFilterBottomSheet, 0).onChanged(list)
            }
        })

        vm.showTitleOptions.observe(this, object : Observer <List <String>> {
            override fun onChanged(list: List<String>) {
                FilterObserver(this@ShowFilterBottomSheet, 1).onChanged(list)
            }
        })

        // Each date change updates the field first, because updateDateLabel reads dateFilter
        // rather than the new value.
        vm.selectedDate.observe(this, object : Observer<Long?> {
            override fun onChanged(l: Long?) {
                dateFilter = l
                updateDateLabel()
            }
        })

        vm.selectedHost.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                selectedHost = s
            }
        })

        vm.selectedShowTitle.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                selectedShowTitle = s
            }
        })

        vm.loadState.observe(this, object: Observer<FlagState> {
            override fun onChanged(data: FlagState) {
                FilterObserver(this@ShowFilterBottomSheet, 5).onChanged(data)
            }
        })
        return dialog
    }

    fun updateDateLabel() {
        val timestamp = dateFilter
        // Both null and 0 show the all-dates label; any other value is epoch milliseconds
        // formatted as a long, locale-dependent date.
        val text = if (timestamp == null || timestamp == 0L)
             getString(R.string.allDates)
        else
            DateFormat.getLongDateFormat(context).format(Date(timestamp))

        val label = binding?.dateLabel
        // Becomes a no-op once onDestroyView has cleared the binding.
        label?.text = text
    }

    @JvmField var dateFilter: Long? = null
    @JvmField var selectedHost: String?
    @JvmField var selectedShowTitle: String?

    init {
        selectedHost = null
        selectedShowTitle = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = getFilterViewModel()
        // Seeds the fields from the view model's current values so the first label and selections
        // are correct before any observer fires.
        dateFilter = vm.selectedDate.value
        selectedHost = vm.selectedHost.value
        selectedShowTitle = vm.selectedShowTitle.value
    }

    override fun onDestroyView() {
        // Dropped before super so the sheet holds no reference to views that are being destroyed.
        binding = null
        super.onDestroyView()
    }
}
