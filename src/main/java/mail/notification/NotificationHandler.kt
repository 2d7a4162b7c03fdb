package mail.notification

import de.meldalio.mail.common.AccountId

/**
 * showHintNotification has the same parameters as removeHintNotification plus StringValue
 * parameters.
 */
interface NotificationHandler {
    fun dismiss()

    fun createChannelGroup(notificationSecurityHash: String, accountEmail: String)

    suspend fun removeHintNotification(notificationType: MailErrorCode, accountId: AccountId)

    suspend fun showHintNotification(notificationType: MailErrorCode, accountId: AccountId, vararg params: StringValue): NotificationResult
}
