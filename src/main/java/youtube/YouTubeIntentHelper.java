package youtube;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The YouTube app's package and the extras it expects on intents sent to it.
 */
public final class YouTubeIntentHelper {

    public static String getPackageName(Context context) {
        // Google TV devices carry their own YouTube app.
        return context.getPackageManager().hasSystemFeature("com.google.android.tv")
                ? "com.google.android.youtube.googletv" : "com.google.android.youtube";
    }

    public static Intent putCallerExtras(Intent intent, Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        return intent.putExtra("app_package", context.getPackageName()).putExtra("app_version", version);
    }
}
