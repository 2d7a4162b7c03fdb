package app.notificationextra

import de.meldalio.mail.common.AccountId
import java.io.Serializable

/**
 * The extra of a MailSendError hint notification: opening it shows this account's outbox.
 */
data class RetriedSending(val accountId: AccountId) : Serializable
