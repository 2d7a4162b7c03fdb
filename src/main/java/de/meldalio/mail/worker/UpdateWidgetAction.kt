package de.meldalio.mail.worker

import android.content.Context

/**
 * Redraws one home-screen widget by queueing its sync work.
 */
class UpdateWidgetAction(private val context: Context) {
    operator fun invoke(widgetId: Int) {
        TelekomWidgetSyncWorker.enqueueUpdate(context, widgetId)
    }
}
