/*
 * Supplies the Cast framework's options: a fixed receiver application id, default launch options,
 * media options without notification options, and no extra session providers.
 */
package org.tornenex.radio.util;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.List;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

/**
 * Kept from code shrinking because the Cast framework creates the options provider by class name,
 * not through a reference in code.
 */
@Keep
public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {

        LaunchOptions launchOptions = new LaunchOptions();

        // Notification options with the default resources; they are not attached to the media options
        new NotificationOptions.Builder().build();

        // Notification options are set to null, so the media options give the framework no
        // notification options to use.
        CastMediaOptions castMediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(null).build();

        return new CastOptions.Builder().setReceiverApplicationId("CC1AD845").setLaunchOptions(launchOptions).setCastMediaOptions(castMediaOptions).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null means no session providers beyond the Cast framework's own.
        return null;
    }

}
