package push

import app.migration2.BackgroundWorkManager
import mail.notification.MessageReference

/**
 * Takes a new-mail push and queues the work that shows its notification.
 */
class PushMessageHandler(
    private val backgroundWorkManager: BackgroundWorkManager,
) {
    fun handleMessage(message: MessageReference) {
        backgroundWorkManager.enqueueNewMailNotification(message)
    }
}
