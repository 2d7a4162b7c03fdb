package app.navigation

import notifications.MailNotificationIntentExtra

/**
 * The extra of an account's summary notification: opening it shows that account's inbox.
 */
data class AccountNotificationExtra(val accountHash: String) : MailNotificationIntentExtra
