/*
 * Checks, under Robolectric, the CastOptions that the app's provider builds from the application
 * context. Session resume and reconnection are on, and the media options route media intents to
 * the Cast SDK's MediaIntentReceiver with the media session on, but with no cast notification
 * options.
 */
package org.tornenex.radio.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tornenex.radio.util.CastOptionsProvider;

@RunWith(RobolectricTestRunner.class)
public class CastOptionsProviderTest {

    @Test
    public void optionsNameTheDefaultReceiverAndLeaveTheNotificationToTheApp() {
        CastOptionsProvider provider = new CastOptionsProvider();
        CastOptions options = provider.getCastOptions(RuntimeEnvironment.getApplication());

        assertEquals("CC1AD845", options.getReceiverApplicationId());
        assertTrue(options.getResumeSavedSession());
        assertTrue(options.getEnableReconnectionService());
        CastMediaOptions media = options.getCastMediaOptions();
        assertEquals("com.google.android.gms.cast.framework.media.MediaIntentReceiver",
                media.getMediaIntentReceiverClassName());
        assertTrue(media.getMediaSessionEnabled());
        // The app's own playback notification carries the actions; the cast one stays off
        assertNull(media.getNotificationOptions());
        // A null result means the provider adds no session providers beyond the Cast one.
        assertNull(provider.getAdditionalSessionProviders(RuntimeEnvironment.getApplication()));
    }
}
