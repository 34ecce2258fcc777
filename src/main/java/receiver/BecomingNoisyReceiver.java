package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import org.tornenex.radio.service.MusicPlaybackService;

/**
 * Pauses playback when the audio output becomes noisy (headphones unplugged), through the playback
 * service's pause action. Registered on the application context while playing.
 */
public class BecomingNoisyReceiver extends BroadcastReceiver {

    public final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    public boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            context.startService(new Intent(context, MusicPlaybackService.class)
                    .setAction("org.tornenex.android.pausePlaybackAction"));
        }
    }

    public void unregister(Context context) {
        if (registered) {
            context.getApplicationContext().unregisterReceiver(this);
            registered = false;
        }
    }
}
