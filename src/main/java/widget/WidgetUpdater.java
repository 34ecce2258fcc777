package widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Registered by the playback service for its lifetime: when the audio output becomes noisy
 * (headphones unplugged) playback pauses, so the home-screen widgets are redrawn.
 */
public class WidgetUpdater extends BroadcastReceiver {

    public final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    public boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        updateWidgets(context);
    }

    public static void updateWidgets(Context context) {
        appwidget.WidgetUpdater.update(context);
    }
}
