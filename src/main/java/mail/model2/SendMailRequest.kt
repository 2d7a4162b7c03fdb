/*
 * Carries one outgoing message with its priority, recipients, sender, content, attachments,
 * metadata and read-receipt options.
 */
package mail.model2

/**
 * To recipients and sender must be given, while CC and BCC default to null rather than empty
 * lists.
 */
data class SendMailRequest(
    val messageId: String,
    val mailPriority: MailPriority, 
    val attachments: List<AttachmentEntity>,
    val recipientsTo: List<MessageAddressEntity>,
    val recipientsBCC: List<MessageAddressEntity>? = null,
    val recipientsCC: List<MessageAddressEntity>? = null,
    val sender: MessageAddressEntity,
    val subject: String = "",
    val messageFormat: String = "",
    val messageContent: String = "",
    val metadata: SendMailMetadata = SendMailMetadata(),
    val requestReadReceipt: Boolean = false,
    val returnReadReceiptTo: String? = null
)
