/*
 * Refreshes the home-screen widgets of the TelekomWidget provider as background WorkManager work.
 * doWork reads an optional widget id from the input data and loads all account entities. It keys
 * them by widgetId and updates each bound widget that has an entity, either every such widget or
 * only the requested one. It then passes entities whose widgetId is no longer bound to
 * deleteRemovedWidgets. The companion functions schedule this work as unique one-time requests.
 */
package de.meldalio.mail.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.loadstate.LoadResult
import app.widget.TelekomWidget
import appwidget.WidgetInfoProvider
import logging.Logger
import mail.model2.WidgetEntity
import mail.sync.ExtendedCrudRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TelekomWidgetSyncWorker(
    private val context: Context,
    private val params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    private val repository: ExtendedCrudRepository by inject()

    override suspend fun doWork(): Result {
        // -1 means no id was given, as with enqueueUpdateAll, which sends no input data; in that
        // case every bound widget is considered.
        val appWidgetId = params.inputData.getInt(DATA_KEY_APP_WIDGET, -1)
        Logger.appLogger.tag("widget").debug("Updating widgets.")
        val widgetInfoProvider = WidgetInfoProvider(context)
        val widgets = widgetInfoProvider.getIds(TelekomWidget::class.java)
        val accounts = repository.getAllAccounts()
        // A non-success load ends the run as success, so WorkManager does not retry it and the
        // removal check is skipped.
        if (accounts !is LoadResult.Success) {
            return Result.success()
        }
        // If two entities share a widgetId, the later one in the list wins.
        val processedEntities = accounts.data.associateBy { it.widgetId }
        val processedWidgets = mutableSetOf<WidgetEntity>()
        val currentWidgetIds = mutableSetOf<Int>()

        widgets.forEach { widget ->
            val widgetId = widgetInfoProvider.getAppWidgetId(widget)
            // Ids are gathered for every bound widget, not only updated ones, so a single-widget
            // run still keeps other live widgets out of the removal set.
            currentWidgetIds.add(widgetId)

            // Either all app widgets or only one get updated here.
            if (appWidgetId == -1 || appWidgetId == widgetId) {
                processedEntities[widgetId]?.let { entity ->
                    TelekomWidget().update(context, widget)
                    processedWidgets += entity
                }
            }
        }
        deleteRemovedWidgets(accounts.data.toSet(), currentWidgetIds)
        return Result.success()
    }

    private suspend fun deleteRemovedWidgets(
        allWidgets: Set<WidgetEntity>,
        allCurrentAppWidgetIds: Set<Int>,
    ) {
        // For example, entities with widgetIds 3 and 7 and bound ids {3} leave only the entity
        // with widgetId 7.
        val removedWidgetEntities = allWidgets.filterNot { entity -> allCurrentAppWidgetIds.contains(entity.widgetId) }

        if (removedWidgetEntities.any()) {
            removedWidgetEntities.forEach { repository.getAccountByAddress(it.id) }
        } else return
    }

    companion object {
        private const val DATA_KEY_APP_WIDGET = "appWidgetId"

        fun enqueueUpdate(context: Context, appWidgetId: Int) {
            val inputData = workDataOf(DATA_KEY_APP_WIDGET to appWidgetId)
            val workRequest = OneTimeWorkRequestBuilder<TelekomWidgetSyncWorker>().setInputData(inputData).build()
            WorkManager.getInstance(context)
                .beginUniqueWork("APP_WIDGET_UPDATE_WORKER_ID_$appWidgetId", ExistingWorkPolicy.REPLACE, workRequest)
                .enqueue()
        }

        fun enqueueUpdateAll(context: Context) {
            val workRequest = OneTimeWorkRequestBuilder<TelekomWidgetSyncWorker>().build()
            WorkManager.getInstance(context)
                .beginUniqueWork("APP_WIDGET_UPDATE_WORKER", ExistingWorkPolicy.REPLACE, workRequest)
                .enqueue()
        }
    }
}
