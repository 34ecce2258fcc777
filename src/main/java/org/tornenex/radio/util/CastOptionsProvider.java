package org.tornenex.radio.util;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import y5.c_2;
import y5.f_2;
import y5.k_2;

import z5.a_2;
import z5.e_2;

@Keep
public class CastOptionsProvider implements f_2 {
    @Override
    public c_2 getCastOptions(Context context) {

        x5.f_2 mediaOptions = new x5.f_2();

        List<String> buttonActions = e_2.V;
        int[] actionsToShow = e_2.W;

        // Notification options with the default resources; they are not attached to the media options
        new e_2(buttonActions, actionsToShow, 10000L, null,
                e_2.a_2.a("smallIconDrawableResId"), e_2.a_2.a("stopLiveStreamDrawableResId"),
                e_2.a_2.a("pauseDrawableResId"), e_2.a_2.a("playDrawableResId"),
                e_2.a_2.a("skipNextDrawableResId"), e_2.a_2.a("skipPrevDrawableResId"),
                e_2.a_2.a("forwardDrawableResId"), e_2.a_2.a("forward10DrawableResId"),
                e_2.a_2.a("forward30DrawableResId"), e_2.a_2.a("rewindDrawableResId"),
                e_2.a_2.a("rewind10DrawableResId"), e_2.a_2.a("rewind30DrawableResId"),
                e_2.a_2.a("disconnectDrawableResId"),
                e_2.a_2.a("notificationImageSizeDimenResId"), e_2.a_2.a("castingToDeviceStringResId"),
                e_2.a_2.a("stopLiveStreamStringResId"), e_2.a_2.a("pauseStringResId"), e_2.a_2.a("playStringResId"),
                e_2.a_2.a("skipNextStringResId"), e_2.a_2.a("skipPrevStringResId"), e_2.a_2.a("forwardStringResId"),
                e_2.a_2.a("forward10StringResId"), e_2.a_2.a("forward30StringResId"), e_2.a_2.a("rewindStringResId"),
                e_2.a_2.a("rewind10StringResId"), e_2.a_2.a("rewind30StringResId"), e_2.a_2.a("disconnectStringResId"),
                null);

        a_2 notificationOptionsBuilder = new a_2("com.google.android.gms.cast.framework.media.MediaIntentReceiver",
                null, null, null, false, true);

        return new c_2("CC1AD845", new ArrayList<>(), false, mediaOptions, true, notificationOptionsBuilder, true, 0.05000000074505806, false, false, false);
    }

    @Override
    public List<k_2> getAdditionalSessionProviders(Context context) {
        // No additional session providers are offered; this returns null, not an empty list.
        return null;
    }

}
