/*
 * Holds one mail message as an immutable value with identifiers, addresses, subject, body, date,
 * status flags and attachments; as a data class it compares by all properties and changes through
 * copy.
 */
package de.meldalio.mail.localstorage.room.model

import java.util.Date

/**
 * Only id lacks a default, so an instance can be built from it alone; isReadLocally is nullable,
 * keeping null distinct from false.
 */
data class Mail(
    val id: Long,
    val xguid: String = "",
    val messageId: String = "",
    val accountId: String? = null,
    val folderPath: String = "",
    val sender: MessageAddress? = null,
    val subject: String = "",
    val recipients: RecipientAddressList = RecipientAddressList.empty(),
    val mailBody: MailBody? = null,
    val dateAndTime: Date? = null,
    val hasAttachments: Boolean = false,
    val isForwarded: Boolean = false,
    val priority: String? = "",
    val isAnswered: Boolean = false,
    val replyTo: MessageAddress? = null,
    val trustedDialog: TrustedDialog? = null,
    val isRead: Boolean = false,
    val isReadLocally: Boolean? = null,
    val isDeletedLocally: Boolean = false,
    val previewText: String? = null,
    val outboxState: String? = null,
    val requestReadReceipt: Boolean = false,
    val returnReadReceiptTo: String? = null,
    val isReadReceiptAsked: Boolean = false,
    val listUnsubscribe: ListUnsubscribe? = null,
    val undoToken: String? = null,
    val isExternalContentLoaded: Boolean = false,
    val attachments: AttachmentList = AttachmentList.empty()
)
