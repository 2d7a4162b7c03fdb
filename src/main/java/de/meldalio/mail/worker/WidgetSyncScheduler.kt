package de.meldalio.mail.worker

import android.content.Context
import androidx.work.WorkManager

/**
 * Starts a widget's sync work (TelekomWidgetSyncWorker, unique per widget) and cancels it under
 * the same unique name.
 */
class WidgetSyncScheduler(private val context: Context) : WidgetSyncWorkerAction {
    override fun syncWidget(widgetId: Int) {
        TelekomWidgetSyncWorker.enqueueUpdate(context, widgetId)
    }

    override fun cancelWidgetSync(widgetId: Int) {
        WorkManager.getInstance(context).cancelUniqueWork("APP_WIDGET_UPDATE_WORKER_ID_$widgetId")
    }
}
