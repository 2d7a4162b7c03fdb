package de.meldalio.mail.worker

/** Starts and cancels the background sync that redraws a home-screen widget. */
interface WidgetSyncWorkerAction {
    fun syncWidget(widgetId: Int)

    fun cancelWidgetSync(widgetId: Int)
}
