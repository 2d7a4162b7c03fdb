/*
 * Models the rows of a mail list as a sealed base holding an id and a selection flag, with one
 * variant for ads and one for messages. Callers can tell rows apart through isAd or through a when
 * over the sealed type.
 */
package app.mail.model

import de.meldalio.mail.common.AccountId
import java.util.Date
import mail.model2.AttachmentEntity
import mail.model2.InteractiveMediaAdRequest
import mail.model2.LinkAction
import mail.model2.MessageAddressEntity
import mail.model2.TrustedDialogResult

/**
 * Because the class is sealed, a when over UiModel is exhaustive with just the two subtypes
 * declared below.
 */
sealed class UiModel(
    open val id: String,
    open var isSelected: Boolean
) {

    val isAd: Boolean get() = this is AdUiModel

    /**
     * The ad hands externalUrl up as its id, so ads with the same link share an id. Mutating
     * isSelected or isClosed changes equals and hashCode.
     */
    data class AdUiModel(
        val externalUrl: String,
        val logoUrl: String,
        val type: String,
        val title: String,
        val headline: String,
        val content: String,
        val backgroundColor: Int?,
        val position: InteractiveMediaAdRequest,
        override var isSelected: Boolean = false,
        var isClosed: Boolean = false
    ) : UiModel(externalUrl, isSelected)

    /**
     * The three sending flags are nullable, so each can also be unset rather than true or false.
     */
    data class MailUiModel(
        override val id: String,
        val messageId: String,
        val xguid: String,
        val account: AccountId,
        val folder: String?,
        val folderPath: String?,
        val subject: String?,
        val date: Date?,
        val dateString: String,
        val sender: String,
        val recipientsTo: List<MessageAddressEntity>,
        val replyTo: MessageAddressEntity?,
        val isMoreThanOneRecipient: Boolean,
        val hasAttachments: Boolean,
        val isForwarded: Boolean,
        val isHighPriority: Boolean,
        val isAnswered: Boolean,
        val attachments: List<AttachmentEntity>?,
        val previewText: String?,
        val isRead: Boolean,
        val trustedDialogResult: TrustedDialogResult?,
        override var isSelected: Boolean,
        var isInSendingProcess: Boolean? = null,
        var isWaitingForSendingNoInternet: Boolean? = null,
        var isSendingInProgress: Boolean? = null,
        val requestReadReceipt: Boolean = false,
        val returnReadReceiptTo: String? = null,
        val listUnsubscribe: LinkAction? = null,
        val loadExternalContent: Boolean,
        val isDetailLoading: Boolean,
        var detail: MailDetailUiModel? = null
    ) : UiModel(id, isSelected)
}
