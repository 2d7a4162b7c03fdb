package app.notificationextra

import de.meldalio.mail.common.AccountId
import notifications.MailNotificationIntentExtra

/**
 * The extra of a ReLogin hint notification: opening it asks the user to log in to this account
 * again.
 */
data class NeedsRelogin(val accountId: AccountId) : MailNotificationIntentExtra
