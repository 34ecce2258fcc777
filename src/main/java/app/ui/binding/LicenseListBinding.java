/*
 * Holds the two license buttons, the scroll view root, and the click handler that the subclass
 * reads when a button is pressed. The content layout is passed to the constructor but not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.ui.OpenSourceLicenseFragment;

/**
 * Base binding for the license list. It observes no fields, and mLicenseItem is read only when a
 * button is clicked.
 */
public abstract class LicenseListBinding extends ViewDataBinding {
    /**
     * Set through setLicenseItem(). While it is null, both buttons do nothing.
     */
    public OpenSourceLicenseFragment.ClickHandler mLicenseItem;
    public final Button apacheButton;
    public final Button glideButton;
    public final NestedScrollView licenseScroll;
    public LicenseListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button apacheButton, Button glideButton, LinearLayout licenseContent,
        NestedScrollView licenseScroll) {
        super(_bindingComponent, _root, _localFieldCount);
        this.apacheButton = apacheButton;
        this.glideButton = glideButton;
        this.licenseScroll = licenseScroll;
    }
    public abstract void setLicenseItem(OpenSourceLicenseFragment.ClickHandler LicenseItem);
}
