package app.navigation

import notifications.MailNotificationIntentExtra

/**
 * The extra of a new-mail notification: opening it shows this mail, and the tag and id name the
 * notification to remove.
 */
data class MailNotificationExtra(
    val accountHash: String,
    val folderPath: String,
    val mailId: String,
    val notificationId: Int,
    val notificationTag: String,
) : MailNotificationIntentExtra
