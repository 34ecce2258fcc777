/*
 * Opens the licences screen afresh for each button, clicks it and checks that a licence fragment
 * with the right text and title replaced the list, then presses back. executePendingTransactions
 * runs each fragment transaction at once, so the views and title can be read right after the click
 * and again after back.
 */
package org.tornenex.radio.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.tornenex.android.R;

import app.ui.LicenseFragment;

/**
 * Each licence button of the open-source licences screen puts that licence's text and title on
 * screen; back returns to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LicensesTest {

    private void assertButtonShows(int buttonId, int titleId, int licenseId) {
        // A new activity per call, so each check starts from the list.
        ActivityController<OpenSourceLicenseActivity> controller = Robolectric.buildActivity(OpenSourceLicenseActivity.class).setup();
        OpenSourceLicenseActivity activity = controller.get();
        assertEquals(activity.getString(R.string.title_activity_open_source_licenses), activity.getTitle().toString());
        activity.findViewById(buttonId).performClick();
        // Without this the transaction could still be pending and license_text absent from the
        // view hierarchy.
        activity.getSupportFragmentManager().executePendingTransactions();
        TextView text = activity.findViewById(R.id.license_text);
        assertEquals(activity.getString(licenseId), text.getText().toString());
        assertEquals(activity.getString(titleId), activity.getTitle().toString());
        // The exact class is compared, so a subclass of LicenseFragment would not match.
        assertEquals(LicenseFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass());
        // Back pops the licence fragment; the screen's own title is expected once the pop has run.
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(activity.getString(R.string.title_activity_open_source_licenses), activity.getTitle().toString());
    }

    @Test
    public void apacheButtonShowsTheApacheLicense() {
        assertButtonShows(R.id.apacheButton, R.string.apache_title, R.string.apache_license);
    }

    @Test
    public void glideButtonShowsTheGlideLicense() {
        assertButtonShows(R.id.glideButton, R.string.glide_frag_title, R.string.glide_license);
    }
}
