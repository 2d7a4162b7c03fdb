package de.meldalio.mail.emma.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Serves the mail rows of the home-screen widgets, and tells the widgets to reload after the mails
 * or accounts changed.
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new EmailWidgetRemoteViewsFactory(getApplicationContext(), intent);
    }

    /**
     * Sends an update to every widget provider of the app that has widgets on the home screen.
     */
    public static void refreshWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager == null) {
            return;
        }
        for (AppWidgetProviderInfo info : appWidgetManager.getInstalledProvidersForPackage(context.getPackageName(), null)) {
            int[] ids = appWidgetManager.getAppWidgetIds(info.provider);
            if (ids == null || ids.length == 0) {
                continue;
            }
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.setComponent(info.provider);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(update);
        }
    }
}
