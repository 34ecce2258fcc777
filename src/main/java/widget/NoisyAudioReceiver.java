package widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import appwidget.WidgetUpdater;

/**
 * Registered by the playback service for its lifetime: when the audio output becomes noisy
 * (headphones unplugged) playback pauses, so the home-screen widgets are redrawn.
 */
public class NoisyAudioReceiver extends BroadcastReceiver {

    public final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    public boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        WidgetUpdater.update(context);
    }
}
