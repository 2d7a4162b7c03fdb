/*
 * Holds one message's list-row data (flags, sender, recipients, preview, outbox and read-receipt
 * state) in a data class where every constructor property has a default, so callers can build it
 * with only the named arguments they know.
 */
package mail.model2

import app.loadstate.AccountIds
import de.meldalio.mail.common.AccountId
import java.util.Date

/**
 * The data-class equals, hashCode and copy cover every constructor property. The fields from
 * trustedDialogResult onward are val and change only through copy(). The List<*> fields leave
 * element types unchecked.
 */
data class MailListEntity(
    override var id: String = "",
    var xguid: String = "",
    var messageId: String = "",
    var account: AccountId = AccountIds.getEmptyAccountId(),
    var folder: String? = null,
    var subject: String = "",
    var date: Date? = null,
    var sender: MessageAddressEntity = MessageAddressEntity(),
    var isRead: Boolean = false,
    var isAnswered: Boolean = false,
    var isForwarded: Boolean = false,
    var hasAttachments: Boolean = false,
    var previewText: String? = null,
    var attachments: List<*> = emptyList<Any>(),
    var priority: MailPriority? = null,
    var recipientsTo: List<*> = emptyList<Any>(),
    var replyTo: MessageAddressEntity? = null,
    var isMoreThanOneRecipient: Boolean? = false,
    val trustedDialogResult: TrustedDialogResult? = null,
    val outboxMailState: OutboxMailState? = null,
    val requestReadReceipt: Boolean = false,
    val returnReadReceiptTo: String? = null,
    val undoToken: String? = null,
    val listUnsubscribe: LinkAction? = null,
    val isExternalContentLoaded: Boolean = false
) : HasId
