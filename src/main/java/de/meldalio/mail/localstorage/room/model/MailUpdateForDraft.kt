package de.meldalio.mail.localstorage.room.model

import java.util.Date

/** Only update these Attributes of a *draft* MailEntry **/
data class MailUpdateForDraft(val id: Long,
                              val accountId: String? = null,
                              val sender: MessageAddress? = null,
                              val subject: String = "",
                              val mailBody: MailBody? = null,
                              val dateAndTime: Date? = null,
                              val hasAttachments: Boolean = false,
                              val priority: String? = "",
                              val previewText: String? = null,
                              val messageId: String = "",
                              val outboxState: String? = null,
                              val trustedDialog: TrustedDialog? = null,
                              val requestReadReceipt: Boolean = false,
                              val returnReadReceiptTo: String? = null,
                              val undoToken: String? = null,
                              val isExternalContentLoaded: Boolean = false,
                              val attachments: AttachmentList = AttachmentList.empty(),
                              val recipients: RecipientAddressList = RecipientAddressList.empty())
