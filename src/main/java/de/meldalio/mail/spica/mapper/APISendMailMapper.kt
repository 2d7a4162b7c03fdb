/*
 * Builds the CompleteMessage API request from a SendMailRequest. toAPIModel fills in the header,
 * the text and both attachment lists. It calls toAttachments for the binary payloads and
 * toAttachmentsInformation for the metadata. Both read the same attachment entities, but only
 * toAttachments drops entries without data, so the two lists can differ in length and position.
 * The mapper keeps no state between calls, so one instance can be reused.
 */
package de.meldalio.mail.spica.mapper

import de.meldalio.mail.spica.model.api.Attachment
import de.meldalio.mail.spica.model.api.AttachmentHeaderField
import de.meldalio.mail.spica.model.api.AttachmentInformation
import de.meldalio.mail.spica.model.api.AttachmentMimeType
import de.meldalio.mail.spica.model.api.CompleteMessage
import de.meldalio.mail.spica.model.api.HeaderField
import de.meldalio.mail.spica.model.api.Message
import de.meldalio.mail.spica.model.api.MessageAddress
import de.meldalio.mail.spica.model.api.MessageHeader
import de.meldalio.mail.spica.model.api.MessageText
import mail.model2.AttachmentEntity
import mail.model2.SendMailRequest

class APISendMailMapper {

    /**
     * isForwardOf and isReplyTo are always null. Missing CC and BCC become empty lists, and
     * priority is sent as the enum name.
     */
    fun toAPIModel(sendMailRequest: SendMailRequest) = CompleteMessage(
        attachments = toAttachments(sendMailRequest.attachments),
        isForwardOf = null,
        isReplyTo = null,
        message = Message(
            attachments = toAttachmentsInformation(sendMailRequest.attachments),
            messageDetailHeader = MessageHeader(
                messageId = sendMailRequest.messageId,
                sender = MessageAddress(
                    address = sendMailRequest.sender.address,
                    name = sendMailRequest.sender.name
                ),
                recipientsTo = sendMailRequest.recipientsTo.map {
                    MessageAddress(
                        address = it.address,
                        name = it.name,
                    )
                },
                recipientsBcc = sendMailRequest.recipientsBCC?.map {
                    MessageAddress(
                        address = it.address,
                        name = it.name
                    )
                } ?: emptyList<MessageAddress>(),
                recipientsCC = sendMailRequest.recipientsCC?.map {
                    MessageAddress(
                        address = it.address,
                        name = it.name
                    )
                } ?: emptyList(),
                subject = sendMailRequest.subject,
                headerFields = buildList<HeaderField> {
                    // Both headers are added only if a receipt was requested and an address is
                    // present. They carry the same address, so a request flag with a null address
                    // adds neither.
                    if (sendMailRequest.requestReadReceipt) {
                        sendMailRequest.returnReadReceiptTo?.let {
                            add(HeaderField(name = DISPOSITION_NOTIFICATION_TO, value = it))
                            add(HeaderField(name = RETURN_RECEIPT_TO, value = it))
                        }
                    }
                },
                priority = sendMailRequest.mailPriority.name
            ),
            messageText = MessageText(
                textFormat = sendMailRequest.messageFormat,
                textPart = sendMailRequest.messageContent
            ),
        )
    )

    /**
     * attachmentMimeType is always an object, but its two parts are null when the entity has none.
     */
    fun toAttachment(attachmentEntity: AttachmentEntity) = Attachment(
        data = attachmentEntity.data,
        fileName = attachmentEntity.fileName,
        attachmentMimeType = AttachmentMimeType(
            mediaType = attachmentEntity.mimeType?.mediaType,
            subType = attachmentEntity.mimeType?.subType,
        )
    )

    /**
     * Size comes from sizeInBytes, and mimePartId is passed through unchanged.
     */
    fun toAttachmentInformation(attachmentEntity: AttachmentEntity) = AttachmentInformation(
        fileName = attachmentEntity.fileName,
        size = attachmentEntity.sizeInBytes,
        headerFields = buildList {
            // Each name/value pair becomes one header field, in the entity's order, with
            // duplicates kept.
            attachmentEntity.headerFields.forEach { headerField ->
                add(
                    AttachmentHeaderField(
                        name = headerField.first,
                        value = headerField.second
                    )
                )
            }
        },
        mimePartId = attachmentEntity.mimePartId,
        attachmentMimeType = AttachmentMimeType(
            mediaType = attachmentEntity.mimeType?.mediaType,
            subType = attachmentEntity.mimeType?.subType,
        )
    )

    /**
     * Mapping happens before filtering, so attachments whose data is null or empty are removed.
     * For example, three entities with one empty payload give two attachments.
     */
    fun toAttachments(attachments: List<AttachmentEntity>): List<Attachment> {
        return attachments.map {
            toAttachment(it)
        }.filterNot { attachment ->
            attachment.data.isNullOrEmpty()
        }
    }

    /**
     * One information entry per entity in the same order, with none dropped, including those
     * toAttachments removes for lacking data.
     */
    fun toAttachmentsInformation(attachments: List<AttachmentEntity>): List<AttachmentInformation> {
        return buildList {
            attachments.forEach { attachmentEntity ->
                add(
                    toAttachmentInformation(attachmentEntity)
                )
            }
        }
    }

}
