/*
 * Mail message record whose fields mostly are var with defaults (empty strings, empty lists,
 * NORMAL priority, false flags), so a MailEntity can be built with no arguments and filled in step
 * by step. The last six constructor fields are val and change only through copy(). The id property
 * fulfils HasId.
 */
package mail.model2

import app.loadstate.AccountIds
import de.meldalio.mail.common.AccountId
import java.util.Date

/**
 * As a data class, equals, hashCode and copy cover every constructor field, so two mails are equal
 * only when all match, attachments included.
 */
data class MailEntity(override var id: String = "",
					  var xguid: String = "",
					  var messageId: String = "",
					  var accountId: AccountId = AccountIds.getEmptyAccountId(),
					  var folder: String? = null,
					  var subject: String = "",
					  var body: MailBodyEntity? = null,
					  var date: Date? = null,
					  var sender: MessageAddressEntity = MessageAddressEntity(),
					  var recipientsTo: List<MessageAddressEntity> = emptyList(),
					  var recipientsCc: List<MessageAddressEntity> = emptyList(),
					  var recipientsBcc: List<MessageAddressEntity> = emptyList(),
					  var replyTo: MessageAddressEntity? = null,
					  var hasAttachments: Boolean = false,
					  var isForwarded: Boolean = false,
					  var priority: MailPriority = MailPriority.NORMAL,
					  var requestReadReceipt: Boolean = false,
					  var returnReadReceiptTo: String? = null,
					  var isReadReceiptAsked: Boolean = false,
					  var isAnswered: Boolean = false,
					  var isRead: Boolean = false,
					  var previewText: String? = null,
					  var attachments: List<Any> = emptyList(),
					  val outboxMailState: OutboxMailState? = null,
					  val trustedDialogResult:TrustedDialogResult? = null,
					  val listUnsubscribe: LinkAction? = null,
					  val undoToken: String? = null,
					  val isExternalContentLoaded: Boolean = false,
					  val displayInLightDesignEnabled: Boolean = false) : HasId {
	/**
	 * Computed on each read, so it follows later changes to messageId; an empty messageId gives
	 * false.
	 */
	val isLocalDraft: Boolean
		get() = messageId.startsWith("localdraft-")

}
