package org.tornenex.radio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app under Robolectric, opens an activity, lets the main
 * looper settle, saves the screen as target/start/<activity>.png and prints the texts shown.
 * Not a test (surefire's default includes don't match it): run it with -Dtest=StartApp.
 * System properties: activity (class name, default MainActivity), action, data (a Uri),
 * extra.NAME=VALUE (string extras), settle (milliseconds, default 2000).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The upgrade launched at start wipes every setting on a first run: it ends before any is set.
        SharedPreferences kexp = RuntimeEnvironment.getApplication().getSharedPreferences("kexp", Context.MODE_PRIVATE);
        long until = System.currentTimeMillis() + 20000;
        while (kexp.getInt("lastAppVersion", 0) == 0 && System.currentTimeMillis() < until) Thread.sleep(20);

        // The radio API's replacement from stubs/ on this machine, the app's base address pointed at it.
        radioapi.RadioApiServer server = new radioapi.RadioApiServer().start(0);
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(org.tornenex.radio.network.api.RadioApiProvider.BASE_URL_KEY, server.getUrl()).commit();

        // Every media screen's MediaBrowser binds to the playback service: Robolectric hands it the real service's binder.
        org.tornenex.radio.service.MusicPlaybackService service =
                Robolectric.buildService(org.tornenex.radio.service.MusicPlaybackService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), service.getClass()),
                service.onBind(new Intent(androidx.media.MediaBrowserServiceCompat.SERVICE_INTERFACE)));

        String name = System.getProperty("activity", "org.tornenex.radio.activity.MainActivity");
        Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        if (System.getProperty("data") != null) intent.setData(Uri.parse(System.getProperty("data")));
        for (Map.Entry<Object, Object> p : System.getProperties().entrySet()) {
            String key = p.getKey().toString();
            if (key.startsWith("extra.")) intent.putExtra(key.substring(6), p.getValue().toString());
        }

        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();

        long end = System.currentTimeMillis() + Long.getLong("settle", 2000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start/" + type.getSimpleName() + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("Screen (" + bitmap.getWidth() + "x" + bitmap.getHeight() + "): " + png);
        System.out.println("Texts shown:");
        printTexts(decor);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
