package appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.GlanceId

/**
 * Finds the placed app widgets of a Glance widget class: the widgets of every receiver of this
 * package whose glanceAppWidget is of that class.
 */
class WidgetInfoProvider(private val context: Context) {
    private val appWidgetManager = AppWidgetManager.getInstance(context)

    /** The ids of the placed widgets served by a receiver of [widgetClass]. */
    fun getIds(widgetClass: Class<out GlanceAppWidget>): List<GlanceId> {
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName)
        return context.packageManager.queryBroadcastReceivers(intent, 0)
            .map { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }
            .filter { component ->
                // A receiver that is not a Glance receiver, or serves another widget, is skipped.
                val receiver = runCatching { Class.forName(component.className).getDeclaredConstructor().newInstance() }.getOrNull()
                receiver is GlanceAppWidgetReceiver && widgetClass.isInstance(receiver.glanceAppWidget)
            }
            .flatMap { appWidgetManager.getAppWidgetIds(it).toList() }
            .map { AppWidgetId(it) }
    }

    /** The app widget id behind [glanceId]. */
    fun getAppWidgetId(glanceId: GlanceId): Int = (glanceId as AppWidgetId).appWidgetId
}
