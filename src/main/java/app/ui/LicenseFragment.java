/*
 * Inflates the licence layout, fills its text view from the licence resource argument and sets the
 * host activity's title from the title argument.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.ui.binding.LicenseTextBinding;
import org.tornenex.android.R;

/**
 * One licence's text; the arguments titleArg and licenseArg are string resource ids.
 */
public class LicenseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LicenseTextBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_license, container, false);
        // requireArguments throws if the fragment was created without arguments.
        Bundle args = requireArguments();
        binding.textView.setText(args.getInt("licenseArg"));
        Activity activity = getActivity();
        // The activity is null while the fragment is detached, and the title is then skipped.
        if (activity != null) {
            activity.setTitle(args.getInt("titleArg"));
        }
        return binding.getRoot();
    }
}
