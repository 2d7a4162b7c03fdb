/*
 * Declares the app's notification operations: subscribing and unsubscribing accounts, registering
 * the device token, showing and removing notifications, and building the ForegroundInfo that
 * background work shows in sync, warning, error, info, note, transient and progress forms.
 */
package mail.notification

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import androidx.work.ForegroundInfo

/**
 * Every member that waits for storage or the OS suspends. Only clearAll, cancelAll, isEnabled,
 * createForegroundInfo and removeNotification do not.
 */
interface NotificationRepository {
    suspend fun removeAccountNotifications(accountId: AccountId)

    suspend fun openChannelSettings(accountId: AccountId)

    suspend fun subscribeAccount(accountId: AccountId): LoadResult<*>

    fun clearAll()

    fun cancelAll()

    suspend fun registerDevice(token: String)

    fun isEnabled(): Boolean

    suspend fun buildSyncNotification(): ForegroundInfo

    suspend fun getChannelRingtoneTitle(channelId: String): String?

    suspend fun buildWarningNotification(text: String): ForegroundInfo

    /**
     * Unlike the build methods, this returns a NotificationWithId rather than a ForegroundInfo,
     * and it accepts null text.
     */
    fun createForegroundInfo(text: String?): NotificationWithId

    /**
     * The request is either a MessageReference for one message or a NotificationDetails hint, and
     * the NotificationResult reports whether it was shown.
     */
    suspend fun showNotification(request: NotificationData): NotificationResult

    fun removeNotification(notificationId: Int, tag: String, notificationGroup: String)

    suspend fun buildErrorNotification(): ForegroundInfo

    suspend fun buildInfoNotification(text: String): ForegroundInfo

    suspend fun buildNoteNotification(text: String): ForegroundInfo

    suspend fun handleEvent(event: MailErrorCode, accountId: AccountId)

    suspend fun removeMessageNotifications(folderPath: String, messageId: String)

    suspend fun buildTransientNotification(text: String): ForegroundInfo

    // Only removeOnly has a default (false).
    suspend fun unsubscribeAccount(accountId: AccountId, removeOnly: Boolean = false): LoadResult<*>

    /**
     * The interface puts no range check on progress or max.
     */
    suspend fun buildProgressNotification(progress: Int, max: Int): ForegroundInfo
}
