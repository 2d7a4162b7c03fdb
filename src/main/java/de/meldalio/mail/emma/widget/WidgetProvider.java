package de.meldalio.mail.emma.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.MainActivity;

/**
 * The home-screen widget of the older app in its small size. Its mail rows come from
 * {@link WidgetService}; the application disables it on devices that don't use it.
 */
public class WidgetProvider extends AppWidgetProvider {

    /**
     * Gives each widget its list, whose rows {@link WidgetService} makes for that widget, and tells
     * the lists that their data changed, so that they load the mails anew.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent rows = new Intent(context, WidgetService.class);
            rows.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The service keeps one factory for each distinct intent, and extras don't count.
            rows.setData(Uri.parse(rows.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_list);
            views.setRemoteAdapter(R.id.widget_list, rows);
            // The rows' fill-in intents complete it: a mail's link, or MainActivity's extras.
            Intent template = new Intent(context, MainActivity.class);
            views.setPendingIntentTemplate(R.id.widget_list, PendingIntent.getActivity(context, 0, template,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
    }
}
