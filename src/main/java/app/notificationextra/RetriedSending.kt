package app.notificationextra

import de.meldalio.mail.common.AccountId
import notifications.MailNotificationIntentExtra

/**
 * The extra of a MailSendError hint notification: opening it shows this account's outbox.
 */
data class RetriedSending(val accountId: AccountId) : MailNotificationIntentExtra
