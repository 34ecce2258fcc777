/*
 * Runs DeepLinkingActivity once per link in the table and checks the first intent it starts.
 * MainActivity rows expect the play_show action and a showTime extra taken from stream_time; the
 * others expect the VIEW action and the link itself to be passed on. The player row then opens the
 * started intent, and the browser row opens DeepLinkBrowserActivity with a browser registered,
 * checking it hands the link on and finishes.
 */
package org.tornenex.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;
import org.tornenex.android.R;

import app.ui.TestSupportKt;

import java.util.Arrays;
import java.util.List;

/**
 * A VIEW link starts the screen its first path segment names, handing it the link; a link with no
 * path plays the show at its stream_time on the main screen; any other path opens in a browser.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeepLinkingActivityTest {

    /**
     * Each run is named after its link, the first column.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> links() {
        // "/Shows/12", with a capital and a further id, is expected at the archive screen like
        // "/archive"; "about-us" has no screen of its own and goes to the browser forwarder.
        return Arrays.asList(new Object[][]{
                {"https://www.station.example/player", ExpandedPlayerActivity.class},
                {"https://www.station.example/listen", ExpandedPlayerActivity.class},
                {"https://www.station.example/Shows/12", StreamingArchiveActivity.class},
                {"https://www.station.example/archive", StreamingArchiveActivity.class},
                {"https://www.station.example/playlist", PlayListActivity.class},
                {"https://www.station.example/about-us", DeepLinkBrowserActivity.class},
                {"https://www.station.example/?stream_time=1500", MainActivity.class},
        });
    }

    private final Uri link;
    private final Class<? extends Activity> screen;

    public DeepLinkingActivityTest(String link, Class<? extends Activity> screen) {
        this.link = Uri.parse(link);
        this.screen = screen;
    }

    @Test
    public void linkStartsItsScreen() {
        Activity activity = Robolectric.buildActivity(DeepLinkingActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // setup drives the activity through resume, so anything it starts while starting up is
        // already recorded.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        if (screen == MainActivity.class) {
            assertEquals("org.tornenex.android.play_show", started.getAction());
            // The read defaults to 0, so a missing showTime fails rather than matching.
            assertEquals(1500L, started.getLongExtra("showTime", 0));
            return;
        }
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getData());
        if (screen == ExpandedPlayerActivity.class) {
            // the player opens, bound to the playback service, before anything has played
            TestSupportKt.startApp();
            Activity player = Robolectric.buildActivity(ExpandedPlayerActivity.class, started).setup().get();
            assertTrue(player.findViewById(R.id.playPauseButton).isShown());
        }
        // Only the browser row goes on past this point.
        if (screen != DeepLinkBrowserActivity.class) return;

        // the page this app has no screen for goes to the browser, not back to the app
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // Registered after DeepLinkingActivity has run, so only the forwarder built below can
        // resolve the browser.
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_APP_BROWSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(browser, filter);
        // Built from the intent DeepLinkingActivity started, so it receives the same VIEW action
        // and link.
        Activity forward = Robolectric.buildActivity(DeepLinkBrowserActivity.class, started).setup().get();
        Intent page = shadowOf(forward).getNextStartedActivity();
        assertEquals(browser, page.getComponent());
        assertEquals(link, page.getData());
        assertTrue(forward.isFinishing());
    }
}
