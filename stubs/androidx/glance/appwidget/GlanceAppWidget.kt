// Stand-in for Glance (androidx.glance.appwidget): an app widget and its broadcast receiver. The
// stand-in composes no widget content (nothing is drawn); the receiver asks the widget to
// provide its content on each update, on a background coroutine.
package androidx.glance.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The id of one placed widget. */
interface GlanceId

/** The id of a placed app widget. */
data class AppWidgetId(val appWidgetId: Int) : GlanceId

/** An app widget whose content is given by [provideGlance]. */
abstract class GlanceAppWidget {
    /** Provides the content of the widget [id]. */
    abstract suspend fun provideGlance(context: Context, id: GlanceId)

    /** Called when the widget [glanceId] is removed. */
    open suspend fun onDelete(context: Context, glanceId: GlanceId) {}

    /** Provides the content of [id] again. */
    suspend fun update(context: Context, id: GlanceId) = provideGlance(context, id)
}

/** The broadcast receiver of a Glance widget. */
abstract class GlanceAppWidgetReceiver : AppWidgetProvider() {
    /** The widget this receiver serves. */
    abstract val glanceAppWidget: GlanceAppWidget

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val pending = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                appWidgetIds.forEach { glanceAppWidget.update(context, AppWidgetId(it)) }
            } finally {
                pending?.finish()
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val pending = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                appWidgetIds.forEach { glanceAppWidget.onDelete(context, AppWidgetId(it)) }
            } finally {
                pending?.finish()
            }
        }
    }
}
