package app.account

/**
 * The outcome of the migration of the old app's accounts: whether the user is to be reminded to
 * set up notifications again, and how many accounts were migrated and how many failed.
 */
data class MailFlow(
    val notificationReminderNeeded: Boolean,
    val migratedAccountCount: Int,
    val failedAccountCount: Int
)
