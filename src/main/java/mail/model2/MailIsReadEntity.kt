/*
 * Pairs a message id and folder path with a read flag.
 */
package mail.model2

data class MailIsReadEntity(val messageId: String, val folderPath: String = "", val isRead: Boolean)
