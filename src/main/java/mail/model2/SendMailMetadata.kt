/*
 * Send-time metadata: a mail type defaulting to NORMAL, plus optional reference message and
 * folder.
 */
package mail.model2

data class SendMailMetadata(
    val mailType: MailType = MailType.NORMAL,
    val referenceMessageId: String? = null,
    val referenceFolderPath: String? = null
)
