/*
 * Handles home-screen broadcasts for the Glance widget. When widgets are removed, it looks up the
 * account linked to each removed widget id in a background coroutine. The base receiver's deletion
 * and update handling still runs as usual.
 */
package de.meldalio.mail.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import mail.sync.ExtendedCrudRepository
import app.loadstate.LoadResult
import app.widget.TelekomWidget
import timber.log.Timber

class TelekomWidgetReceiver : GlanceAppWidgetReceiver(), KoinComponent {
    /**
     * The Glance base receiver draws and refreshes widgets through this instance.
     */
    override val glanceAppWidget: GlanceAppWidget = TelekomWidget()

    private val serviceLazy: ExtendedCrudRepository by inject()

    /**
     * Work launched here runs on the IO dispatcher, so the repository calls stay off the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Invoked from [onDeleted]. Looks up the stored entity of every deleted widget and hands its id to the repository.
     */
    fun deleteWidgets(appWidgetIds: IntArray) {
        scope.launch {
            var crudResult = serviceLazy.getAllAccounts()

            // Any result other than success ends the coroutine without handling any widget.
            if (crudResult !is LoadResult.Success) return@launch
            for (widgetId in appWidgetIds) {
                //  retrieve widget id from array and get entity from loaded list
                val widget = crudResult.data.firstOrNull { it.widgetId == widgetId } ?: continue

                serviceLazy.getAccountByAddress(widget.id)
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // deleteWidgets only launches a coroutine, so the base deletion runs at once without
        // waiting for the lookup.
        deleteWidgets(appWidgetIds)
        super.onDeleted(context, appWidgetIds)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Timber.tag("Widget").d("onUpdate received for widget.")
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }
}
