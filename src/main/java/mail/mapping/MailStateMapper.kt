/*
 * Converts a stored mail entity, its account and the live attachment loading state into the mail
 * detail UI model. buildAccountState turns address entities into UI addresses, formats the date
 * and resets each attachment's status from the AttachmentLoadingManager. The result is a snapshot:
 * it must be rebuilt when loading state changes.
 */
package mail.mapping

import app.attachments.AttachmentLoadingManager
import app.format.LocaleDateFormats
import app.loadstate.DateFormatter
import app.mail.model.MailDetailUiModel
import app.mail.model.MessageAddressUiModel
import java.text.SimpleDateFormat
import mail.model2.AccountEntity
import mail.model2.AttachmentEntity
import mail.model2.ContentStatus
import mail.model2.MailEntity
import mail.model2.MailPriority
import mail.model2.MessageAddressEntity

/**
 * With preferAddress true the address is shown. With false or null, the name is shown, falling
 * back to the address when the name is null or empty, so name "" and address "a@b" gives "a@b".
 */
private fun MessageAddressEntity.toAddress(preferAddress: Boolean?): MessageAddressUiModel {

    val displayName = if (preferAddress == true) {
        address ?: ""
    } else {
        (name?.ifEmpty { address } ?: address) ?: ""
    }

    return MessageAddressUiModel(
        name.orEmpty(),
        address.orEmpty(),
        photo.orEmpty(),
        displayName
    )
}

private fun List<MessageAddressEntity>.toAddresses() = map { it.toAddress(false) }

/**
 * Builds a new MailDetailUiModel representing exactly the state of the given MailEntity
 */
suspend fun buildAccountState(
    mailEntity: MailEntity,
    dateFormatter: DateFormatter,
    currentAttachmentIndex: Int?,
    account: AccountEntity,
    attachmentLoadingManager: AttachmentLoadingManager
): MailDetailUiModel {

    // Inside with, the local vals below shadow the entity properties of the same names, so this.
    // is needed to reach the entity's own lists.
    return with(mailEntity) {

        // A mail with no To recipients shows one placeholder built from the account email, with
        // empty name and photo.
        val recipientsTo = recipientsTo.toAddresses().ifEmpty {
            listOf(
                MessageAddressUiModel(
                    "",
                    account.email,
                    "",
                    account.email
                )
            )
        }

        val recipientsCc = recipientsCc.toAddresses()
        val recipientsBcc = recipientsBcc.toAddresses()

        // Counts the entity lists, not the padded To list, so a mail with no To and two Cc
        // recipients gives 2, not 3.
        val recipientCount = this.recipientsTo.size + this.recipientsCc.size + this.recipientsBcc.size

        // A null trustedDialogResult or isShowDetailSeal shows the sender's name first.
        val sender = sender.toAddress(trustedDialogResult?.isShowDetailSeal)

        val replyTo = replyTo
        val date = dateFormatter.format(
            date,
            LocaleDateFormats.longDateFormats.get() as SimpleDateFormat
        )

        // Arguments are positional, so their order must match the MailDetailUiModel constructor. A
        // null currentAttachmentIndex becomes 0.
        val mail = MailDetailUiModel(
            id,
            messageId,
            currentAttachmentIndex ?: 0,
            accountId,
            folder,
            subject,
            body,
            date,
            sender,
            replyTo,
            recipientsTo,
            recipientsCc,
            recipientsBcc,
            recipientCount,
            hasAttachments,
            trustedDialogResult,
            isRead,
            false,
            priority == MailPriority.HIGH,
            attachments.filterIsInstance<AttachmentEntity>().map { attachmentEntity ->

                val loading = attachmentLoadingManager.isAttachmentLoading(
                    accountId,
                    id,
                    attachmentEntity.attachmentIndex
                )

                // The manager's live state wins: an attachment being fetched now is marked
                // Loading. A stored Loading status with no fetch in progress becomes NotAvailable.
                if (loading) {
                    attachmentEntity.copy(fullAttachmentStatus = ContentStatus.Loading)
                } else if (attachmentEntity.fullAttachmentStatus == ContentStatus.Loading) {
                    attachmentEntity.copy(fullAttachmentStatus = ContentStatus.NotAvailable)
                } else {
                    attachmentEntity
                }
            },
            requestReadReceipt,
            returnReadReceiptTo,
            isReadReceiptAsked,
            listUnsubscribe,
            account.isLoadExternalContentEnabled || isExternalContentLoaded
        )

        mail
    }
}
