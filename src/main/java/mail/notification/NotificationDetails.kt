package mail.notification

import de.meldalio.mail.common.AccountId

/**
 * Carries the title, text, MailErrorCode type and AccountId for one notification.
 */
class NotificationDetails(
    val title: String,
    val text: String,
    val type: MailErrorCode,
    val accountId: AccountId,
) : NotificationData()
