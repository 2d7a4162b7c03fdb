package mail.notification

/**
 * Identifies one message by account hash, folder path and message id, with the time it arrived.
 */
class MessageReference(
    val accountHash: String,
    val folderPath: String,
    val messageId: String,
    val timestamp: Long,
) : NotificationData()
