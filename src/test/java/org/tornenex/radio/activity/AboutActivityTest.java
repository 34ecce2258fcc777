/*
 * Opens the about screen, registers a browser activity with the shadow package manager and clicks
 * each button, reading the intent that click started. The browser is registered before any click,
 * so the live link's intent can resolve to it and name that exact component.
 */
package org.tornenex.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.tornenex.android.R;

import web.Link;

/**
 * The about screen shows the version, its links open their pages in a browser (the app itself
 * answers the station's links, so the browser is picked explicitly) and its licence button opens
 * the licences.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * The component registered as the browser; the live link's intent must name it exactly.
     */
    private static final ComponentName BROWSER = new ComponentName("org.example.browser", "org.example.browser.Main");

    /**
     * The click runs synchronously; getNextStartedActivity returns null if nothing was started, so
     * the caller's next read fails.
     */
    private Intent clickAndGetStarted(AboutActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheirPagesAndTheLicenceButtonOpensTheLicences() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(BROWSER);
        // Main action with the browser and default categories, which is what a lookup for the
        // browser category matches.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_APP_BROWSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(BROWSER, filter);

        // The screen must show the version string formatted with "3.3.2".
        assertEquals(activity.getString(R.string.version, "3.3.2"), ((TextView) activity.findViewById(R.id.versionText)).getText().toString());

        Intent live = clickAndGetStarted(activity, R.id.liveButton);
        assertEquals(Intent.ACTION_VIEW, live.getAction());
        assertEquals(Link.LIVE.getUri(), live.getData());
        assertEquals(BROWSER, live.getComponent());

        Intent website = clickAndGetStarted(activity, R.id.websiteButton);
        assertEquals(Link.WEBSITE.getUri(), website.getData());

        Intent licences = clickAndGetStarted(activity, R.id.licenseButton);
        // Only the class name is compared, not the full component.
        assertEquals(OpenSourceLicenseActivity.class.getName(), licences.getComponent().getClassName());
    }
}
