/*
 * Forwards every broadcast it receives to the playback service by retargeting the same intent, so
 * its action and extras reach onStartCommand unchanged.
 */
package org.tornenex.radio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.tornenex.radio.service.MusicPlaybackService;

public class CustomMediaActionReceiver extends BroadcastReceiver {

    /**
     * Fallback the service uses when reading the request type extra; zero matches no request type
     * there and is logged as unexpected.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClass(context, MusicPlaybackService.class);
        context.startService(intent);
    }
}
