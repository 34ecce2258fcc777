/*
 * Runs MainActivity under Robolectric against a local RadioApiServer and a MusicPlaybackService
 * that is created in-process rather than started by the system. Setup waits for the app's
 * first-run upgrade, writes the server's URL into the preference the API provider reads, empties
 * the database, the show repository's fetch point and the playback queue, then registers the
 * service's binder so that any bindService for its component receives it. SessionTransportControls
 * then routes media controller calls into that service's session callback. Each test builds an
 * activity, pumps the main looper with await until background loading shows up, and checks views,
 * started intents or snackbar text. Teardown stops playback and the server and nulls the database
 * singleton.
 */
package org.tornenex.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.tornenex.android.R;
import org.tornenex.radio.db.KexpDatabase;
import org.tornenex.radio.network.api.RadioApiProvider;
import org.tornenex.radio.service.MusicPlaybackService;

import app.playback.QueueManager;
import app.ui.binding.HomeNowPlayingCardBindingBase;
import app.repository.PlayRepositories;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import radioapi.RadioApiServer;

/**
 * The launcher screen against the radio API's replacement: the home cards, the now playing bar and
 * the drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SessionTransportControls.class)
public class MainActivityTest {

    /**
     * Started anew in each setup and stopped in teardown, so no test sees another test's server.
     */
    private RadioApiServer server;
    /**
     * The service is created but never started by the system: its binder is handed to the
     * application shadow, and teardown stops its playback.
     */
    private MusicPlaybackService service;

    @Before
    public void pointAppAtReplacement() throws InterruptedException {
        // the upgrade at start clears the settings on a first run: it ends first
        while (RuntimeEnvironment.getApplication().getSharedPreferences("kexp", 0).getInt("lastAppVersion", 0) == 0) {
            Thread.sleep(20);
        }
        server = new RadioApiServer().start(0);
        // commit writes synchronously, so the URL is in place before any activity of the test
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RadioApiProvider.BASE_URL_KEY, server.getUrl()).commit();
        // The join inside inBackground means every table is empty before the test continues.
        inBackground(() -> KexpDatabase.Companion.getInstance().clearAllTables());
        // the repository fetches from where it last stopped: from nothing, like the tables
        PlayRepositories.Companion.getInstance().getShowRepository().setLastUpdate$radio(0);
        // The queue is a singleton shared across tests, so it is emptied here; otherwise an item
        // left by an earlier test could satisfy the play-pause test's check on the current item.
        QueueManager.instance.clear();
        // the media browser of every screen connects to the playback service
        service = Robolectric.buildService(MusicPlaybackService.class).create().get();
        // onBind with the browser-service action returns the binder that media browsers expect.
        // Registering it under the service's ComponentName makes the shadow hand that binder to
        // every bind request for the component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicPlaybackService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        // The field is static, so each setup points it at the callback of the service created for
        // the current test.
        SessionTransportControls.session = service.playbackManager.mediaSessionCallback;
    }

    @After
    public void stopReplacement() throws ReflectiveOperationException {
        // Playback is stopped before the server it streams from goes away.
        service.playbackManager.playback.stop();
        server.stop();
        // the next test opens its own database (work still under way keeps the one it has)
        Field instance = KexpDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Room refuses the main thread. */
    private static void inBackground(Runnable work) {
        // The caller blocks on join, so any writes the work makes are done when this returns. An
        // interrupt while waiting becomes an AssertionError that fails the test.
        Thread thread = new Thread(work);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while the app's background work goes on. */
    private static void await(BooleanSupplier condition) {
        // The loop allows 20 seconds of wall time. Each pass runs main-looper tasks due within the
        // next 50 ms of simulated time, then sleeps 20 ms of real time so background threads can
        // progress. If the deadline passes, the final check fails the test.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void texts(View view, List<String> into) {
        // Only the view's own visibility is checked. A visible TextView inside a GONE parent is
        // still collected, and TextView subclasses such as buttons count too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        return texts;
    }

    private static RecyclerView cards(MainActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * The 2000dp-tall screen lets the RecyclerView lay out every card at once, so the texts of all
     * cards are in child views where textsOf can find them.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void homeShowsLatestPlayAndShowRecentShowsAndContinueListening() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the now playing card: the newest play of the replacement and the show on the air;
        // the recent shows card follows with the two shows before it
        await(() -> textsOf(cards(activity)).containsAll(List.of("Undertow", "Evening Drive", "Afternoon Set", "Midday Mix")));
        // Before any progress is stored there are exactly two cards: now playing and recent shows.
        assertEquals(2, cards(activity).getAdapter().getItemCount());
        // the show's title heads the card, its hosts under it
        assertEquals("Evening Drive", ((HomeNowPlayingCardBindingBase) DataBindingUtil.getBinding(cards(activity).getChildAt(0))).titleView.getText().toString());

        // half-heard shows come up in the continue listening card, between the two
        inBackground(() -> KexpDatabase.Companion.getInstance().showDao().updateProgress(202, 40 * 60_000, System.currentTimeMillis()));
        // updateProgress stores 40 × 60,000 = 2,400,000 ms heard of show 202 together with the
        // current time. The adapter then grows to 3 items, and position 1 holds the
        // continue-listening card, whose view type is its layout id.
        await(() -> cards(activity).getAdapter().getItemCount() == 3);
        assertEquals(R.layout.fragment_home_continue_listening_show_card, cards(activity).getAdapter().getItemViewType(1));
        await(() -> textsOf(cards(activity).getChildAt(1)).contains("Midday Mix"));
    }

    @Test
    public void playPauseOnTheBarAsksTheServiceForTheLiveStream() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bar's button only acts once the activity has a media controller, so the click is
        // held back until one is attached.
        await(() -> MediaControllerCompat.getMediaController(activity) != null);

        // The click reaches the service's session callback through SessionTransportControls, not
        // through a system media session.
        activity.findViewById(R.id.playPauseButton).performClick();

        // The test passes once the queue's current item carries the live stream's media id.
        await(() -> QueueManager.instance.getCurrentItem() != null
                && "__LIVE__".equals(QueueManager.instance.getCurrentItem().getDescription().getMediaId()));
    }

    private static void select(MainActivity activity, int itemId) {
        // performIdentifierAction returns true only when the drawer item was handled. The idle
        // afterwards runs posted work, so started intents and snackbars are recorded before the
        // caller checks them.
        assertTrue(activity.binding.nav.getMenu().performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String snackbarText(MainActivity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when no snackbar has been shown.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void drawerItemsStartTheirScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        select(activity, R.id.playlist);
        // getNextStartedActivity takes the oldest intent not yet read, so each drawer item is
        // checked against the intent it started itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("org.tornenex.android.action.view_by_media_id", intent.getAction());
        assertEquals("__LIVE__", intent.getStringExtra("org.tornenex.android.extra.mediaId"));

        select(activity, R.id.saved_playlist);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("org.tornenex.android.action.view_saved_plays", intent.getAction());

        select(activity, R.id.streamingArchive);
        assertEquals(StreamingArchiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        select(activity, R.id.about);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        select(activity, R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // nothing here opens a YouTube play list, so the videos item is hidden
        assertFalse(activity.binding.nav.getMenu().findItem(R.id.videos).isVisible());
    }

    /** An app of this machine whose activity opens the given action on the given scheme. */
    private static void handles(ComponentName activity, String action, String scheme) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Implicit activity intents resolve only to filters that carry CATEGORY_DEFAULT. The
        // filter therefore adds it next to the action and scheme, so resolution finds this
        // activity.
        packageManager.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void emailItemsNeedAMailApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(activity, R.id.emailDJ);
        // No activity handles mailto yet, so the item shows the no_email_client snackbar and
        // starts nothing.
        assertEquals(activity.getString(R.string.no_email_client), snackbarText(activity));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        handles(new ComponentName("org.example.mail", "org.example.mail.Compose"), Intent.ACTION_SENDTO, "mailto");
        // The mail handler is registered before this activity is built, so the send-feedback item
        // finds a mail app.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(activity, R.id.sendFeedback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // Only the prefix is compared: the URI-encoded feedback address after "mailto:". Anything
        // the app appends after it is not checked.
        assertTrue(intent.getDataString().startsWith("mailto:" + Uri.encode(activity.getString(R.string.feedbackEmailAddress))));
    }

    @Test
    public void donateOpensTheDonationPageThroughTheCustomTabsService() {
        // a browser with a Custom Tabs service
        handles(new ComponentName("org.example.browser", "org.example.browser.Browser"), Intent.ACTION_VIEW, "http");
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The Custom Tabs service is declared in the same package as the browser, and its bind
        // intent is matched to a plain Binder. This lets the donation helper's connection succeed
        // without a real browser.
        packageManager.addServiceIfNotPresent(tabs);
        packageManager.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        Intent service = new Intent("android.support.customtabs.action.CustomTabsService").setPackage("org.example.browser");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service, tabs, new Binder());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The idle delivers the service connection, which is why hasClient can be true right after
        // setup.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.donationTabServiceHelper.hasClient());
        select(activity, R.id.donate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The VIEW intent's data must equal DONATE_URI exactly.
        assertEquals(config.Config.DONATE_URI, intent.getData());
    }
}
