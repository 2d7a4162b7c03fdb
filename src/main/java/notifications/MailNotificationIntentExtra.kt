package notifications

import java.io.Serializable

/**
 * What a notification's content intent carries under "MailNotificationIntentExtra": the mail or
 * account to open, or the account to log in again or whose outbox to show.
 */
interface MailNotificationIntentExtra : Serializable
