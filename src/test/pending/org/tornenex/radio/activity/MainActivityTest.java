package org.tornenex.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;
import org.tornenex.android.R;
import org.tornenex.radio.db.KexpDatabase;
import org.tornenex.radio.service.MusicPlaybackService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import radioapi.RadioApiServer;

/**
 * The launcher screen against the radio API's replacement: the home cards, the now playing bar and
 * the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private RadioApiServer server;

    @Before
    public void pointAppAtReplacement() {
        // the media browser of every screen connects to this stand-in of the playback service
        RecordingService service = Robolectric.setupService(RecordingService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicPlaybackService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        RecordingService.played.clear();
        server = new RadioApiServer().start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_base_url", "http://localhost:" + server.getPort() + "/").commit();
    }

    @After
    public void stopReplacement() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the app's background work goes on. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void texts(View view, List<String> into) {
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

    @Test
    public void homeShowsLatestPlayAndShowRecentShowsAndContinueListening() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the now playing card: the newest play of the replacement and the show on the air
        long t0 = System.currentTimeMillis();
        try { await(() -> textsOf(cards(activity)).contains("Undertow") && textsOf(cards(activity)).contains("Evening Drive")); }
        finally { System.out.println("DEBUG " + (System.currentTimeMillis() - t0) + " texts=" + textsOf(cards(activity)) + " count=" + (cards(activity) == null ? null : cards(activity).getAdapter().getItemCount())); }
        // the recent shows card follows with the two shows before it
        await(() -> cards(activity).getAdapter().getItemCount() == 2
                && textsOf(cards(activity)).containsAll(List.of("Afternoon Set", "Midday Mix")));

        // half-heard shows come up in the continue listening card, between the two
        KexpDatabase.Companion.getInstance().showDao().updateProgress(202, 40 * 60_000, System.currentTimeMillis());
        await(() -> cards(activity).getAdapter().getItemCount() == 3);
        assertEquals(R.layout.fragment_home_continue_listening_show_card, cards(activity).getAdapter().getItemViewType(1));
        await(() -> textsOf(cards(activity).getChildAt(1)).contains("Midday Mix"));
    }

    /** Stands for the playback service: it records the media ids its session is asked to play. */
    public static class RecordingService extends MediaBrowserServiceCompat {
        static final List<String> played = new ArrayList<>();

        @Override
        public void onCreate() {
            super.onCreate();
            MediaSessionCompat session = new MediaSessionCompat(this, "test");
            session.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public void onPlayFromMediaId(String mediaId, Bundle extras) {
                    played.add(mediaId);
                }

                @Override
                public void onPlay() {
                    played.add("play");
                }

                @Override
                public void onPause() {
                    played.add("pause");
                }
            });

            setSessionToken(session.getSessionToken());
        }

        @Override
        public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
            return new BrowserRoot("root", null);
        }

        @Override
        public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
            result.sendResult(new ArrayList<>());
        }
    }

    /** Records the media ids the app's media controller asks the service's session to play. */
    @Implements(MediaController.TransportControls.class)
    public static class RecordingTransportControls {
        static final List<String> played = new ArrayList<>();

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            played.add(mediaId);
        }
    }

    @Test
    @Config(shadows = RecordingTransportControls.class)
    public void playPauseOnTheBarAsksTheServiceForTheLiveStream() {
        RecordingTransportControls.played.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> android.support.v4.media.session.MediaControllerCompat.getMediaController(activity) != null);

        activity.findViewById(R.id.playPauseButton).performClick();

        assertEquals(List.of("__LIVE__"), RecordingTransportControls.played);
    }

    private static void select(MainActivity activity, int itemId) {
        assertTrue(activity.binding.nav.getMenu().performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String snackbarText(MainActivity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void drawerItemsStartTheirScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        select(activity, R.id.playlist);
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
        assertEquals(activity.getString(R.string.no_email_client), snackbarText(activity));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        handles(new ComponentName("org.example.mail", "org.example.mail.Compose"), Intent.ACTION_SENDTO, "mailto");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(activity, R.id.sendFeedback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertTrue(intent.getDataString().startsWith("mailto:" + Uri.encode(activity.getString(R.string.feedbackEmailAddress))));
    }

    @Test
    public void donateOpensTheDonationPageThroughTheCustomTabsService() {
        // a browser with a Custom Tabs service
        handles(new ComponentName("org.example.browser", "org.example.browser.Browser"), Intent.ACTION_VIEW, "http");
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addServiceIfNotPresent(tabs);
        packageManager.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        Intent service = new Intent("android.support.customtabs.action.CustomTabsService").setPackage("org.example.browser");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service, tabs, new Binder());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.donationTabServiceHelper.hasClient());
        select(activity, R.id.donate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(config.Config.DONATE_URI, intent.getData());
    }
}
