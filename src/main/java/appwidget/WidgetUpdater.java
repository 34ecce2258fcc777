/*
 * Walks the installed widget providers, keeps those in this app's package that have placed
 * widgets, and sends each one an explicit update broadcast carrying its widget ids.
 */
package appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

/**
 * Asks every home-screen widget provider of this app that has widgets placed to redraw them.
 */
public final class WidgetUpdater {

    private WidgetUpdater() {
    }

    public static void update(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // With no widget manager on the device there is nothing to update.
        if (manager == null) return;
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) continue;
            int[] ids = manager.getAppWidgetIds(info.provider);
            if (ids.length == 0) continue;
            // setComponent makes the broadcast explicit, so only that provider receives it.
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }
}
