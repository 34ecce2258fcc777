/*
 * Shows the open source license list through a data-bound layout and sets the activity title. On
 * attach it casts its host to OpenSourceLicenseListener. The host is the parent fragment when
 * there is one, otherwise the context. If the host does not implement the interface, attaching
 * fails with a ClassCastException. The listener reference is dropped again on detach.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.ui.binding.LicenseListBinding;
import org.tornenex.android.R;

public class OpenSourceLicenseFragment extends Fragment {
    public OpenSourceLicenseListener listener;

    @Override
    public void onAttach(Context context) {
        Object host = context;
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            host = parentFragment;
        }
        try {
            this.listener = (OpenSourceLicenseListener) host;
        } catch (ClassCastException unused) {
            // Rethrown with the host's simple class name, so the failing host can be identified
            // from the message.
            throw new ClassCastException(host.getClass().getSimpleName() + " must implement OpenSourceLicenseFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DataBindingComponent component = DataBindingUtil.getDefaultComponent();
        final LicenseListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_open_source_license, container, false, component);
        binding.setLicenseItem(new ClickHandler());
        // Bound to the view's lifecycle rather than the fragment's, so bound data stops updating
        // once the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.title_activity_open_source_licenses);
        }
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        // Cleared so the detached fragment holds no reference to its former host.
        this.listener = null;
        super.onDetach();
    }

    public interface OpenSourceLicenseListener {
        void onFragmentAttached(Fragment fragment);
    }

    public class ClickHandler {
        /**
         * Gives the layout's click handler a reference to the enclosing fragment.
         */
        public final OpenSourceLicenseFragment owner = OpenSourceLicenseFragment.this;
    }
}
