/*
 * Turns mail API responses into local mail entities. It also turns batch operation results into
 * read-state, delete and move records. The two entity builders share the same header mapping and
 * differ in where they take the body, the preview text and the attachments from. Private helpers
 * parse the trusted-dialog status string, the priority and the list-unsubscribe data along the
 * way. The batch mappers match each per-message result back to a caller-supplied local id by its
 * last "/" segment. The class has no fields, so its methods keep no state between calls and can be
 * called in any order.
 */
package de.meldalio.mail.spica.mapper

import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.model.api.AttachmentInformation
import de.meldalio.mail.spica.model.api.AttachmentPreview
import de.meldalio.mail.spica.model.api.ListUnsubscribe
import de.meldalio.mail.spica.model.api.MessageContentPreview
import de.meldalio.mail.spica.model.api.MessageHeader
import de.meldalio.mail.spica.model.api.MessageText
import de.meldalio.mail.spica.model.api.MultiBooleanResponse

import mail.model2.AttachmentEntity
import mail.model2.IconSetEntity
import mail.model2.LinkAction
import mail.model2.LocalAttachmentMimeType
import mail.model2.MailBodyEntity
import mail.model2.MailDeletedEvent
import mail.model2.MailEntity
import mail.model2.MailIsReadEntity
import mail.model2.MailMovedEvent
import mail.model2.MailPriority
import mail.model2.MessageAddressEntity
import mail.model2.TrustLogoType
import mail.model2.TrustedDialogResult
import mail.model2.UnsubscribeMethod
import mail.model2.FileTypeResolver.resolveAttachmentType

/**
 * Maps an API mail response to a local mail entity.
 */
class APIMailEntityMapper {

    /**
     * Builds the entity from the header alone, with no body. Previews and attachments come only
     * from messageContentPreview, and a null preview leaves previewText null and attachments
     * empty. Missing boolean flags become false. A Disposition-Notification-To header counts only
     * when it appears exactly once, because singleOrNull yields null for zero or duplicate
     * entries. A blank value still sets returnReadReceiptTo but leaves requestReadReceipt false.
     */
    fun toEntity(apiModel: MessageHeader, account: AccountId, messageContentPreview: MessageContentPreview?): MailEntity =
        MailEntity(
            // identification
            messageId = apiModel.messageId.orEmpty(),
            xguid = apiModel.xguid.orEmpty(),
            folder = apiModel.apiFolderPath?.path,

            // owner
            accountId = account,

            subject = apiModel.subject.orEmpty(),
            body = null,

            // date + sender
            date = apiModel.dateReceived,
            sender = MessageAddressEntity(null, address = apiModel.sender?.address.orEmpty(), name = apiModel.sender?.name, originalName = apiModel.sender?.name),

            // recipients
            recipientsTo = apiModel.recipientsTo?.map { MessageAddressEntity(null, address = it?.address.orEmpty(), name = it?.name, originalName = it?.name ) }.orEmpty(),
            recipientsCc = apiModel.recipientsCC?.map { MessageAddressEntity(null, address = it?.address.orEmpty(), name = it?.name, originalName = it?.name ) }.orEmpty(),
            recipientsBcc = apiModel.recipientsBcc?.map { MessageAddressEntity(null, address = it?.address.orEmpty(), name = it?.name, originalName = it?.name ) }.orEmpty(),
            replyTo = apiModel.replyTo?.let { MessageAddressEntity(null, address = it.address.orEmpty(), name = it.name, originalName = it.name) },

            // flags
            hasAttachments = apiModel.hasAttachments == true,
            isAnswered = apiModel.isAnswered == true,
            isForwarded = apiModel.isForwarded == true,
            priority = toMailPriority(apiModel.priority),
            requestReadReceipt = apiModel.headerFields?.singleOrNull { it.name == "Disposition-Notification-To" }?.value?.isBlank() == false,
            returnReadReceiptTo = apiModel.headerFields?.singleOrNull { it.name == "Disposition-Notification-To" }?.value,
            isRead = apiModel.isSeen == true,
            previewText = messageContentPreview?.messageTextPreview,
            attachments = messageContentPreview?.attachmentPreviews.let { toAttachments(it.orEmpty()) },
            trustedDialogResult = buildTrustedDialogResult(apiModel.tdResult),
            listUnsubscribe = toListUnsubscribe(apiModel.listUnsubscribe)
        )

    /**
     * Copies an existing entity and replaces only previewText and attachments, leaving every other
     * field as it was. A null preview sets previewText to null and attachments to an empty list.
     * Attachment indices restart at 0 for the new list.
     */
    fun toEntity(mail: MailEntity, preview: MessageContentPreview?): MailEntity =
        mail.copy(
            previewText = preview?.messageTextPreview,
            attachments = preview?.attachmentPreviews.orEmpty().let { toAttachments(it) }
        )

    /**
     * Reads the status by position. For example, "a;b;1;0;1;1" gives trustedBrand true,
     * brandChecked false, trustedMail true and mailChecked true, while parts 0 and 1 feed only the
     * logo URLs. Parts after index 5 are ignored.
     */
    private fun buildTrustedDialogResult(tdResult: String?): TrustedDialogResult? {
        if ( tdResult == null ) return null

        // Kotlin's split keeps empty entries, so "a;b;;;;" still yields six parts and passes the
        // size check, and each empty flag then reads as false.
        val tdParts = tdResult.split(";")

        // < 6 elements is an invalid td status
        if ( tdParts.size < 6 ) return null

        // indices: 0, 1, 2, 3, 4, 5
        val trustedBrand = tdParts[2] == "1"
        // A flag is true only for the exact text "1"; "true", " 1" or an empty part all give
        // false.
        val trustedMail = tdParts[4] == "1"
        val brandChecked = tdParts[3] == "1"
        val mailChecked = tdParts[5] == "1"

        // Only the list and detail logos depend on the status parts, while both seal URLs are
        // fixed.
        val icons = IconSetEntity(
            listLogoUrl = buildLogoUrl( tdParts, TrustLogoType.LIST_LOGO ),
            detailLogoUrl = buildLogoUrl( tdParts, TrustLogoType.DETAIL_LOGO ),
            emailSealUrl = "https://cdn.example/td/trusteddialog/trustlogo_40x40.png",
            emailSealUrlDark = "https://cdn.example/td/trusteddialog/trustlogo_darkmode_40x40.png" )

        // Java constructor: the flags go in the order of their fields, 2 to 5.
        return TrustedDialogResult(
            trustedBrand,
            brandChecked,
            trustedMail,
            mailChecked,
            icons )
    }

    /**
     * Inserts part 0 into the path and part 1 into the cid query without any encoding. The logo's
     * path is followed by the literal suffix "6.png", and the caller has already ensured both
     * parts exist.
     */
    private fun buildLogoUrl(tdParts: List<String>, logo: TrustLogoType) =
        "https://cdn.example/td/${tdParts[0]}/${logo.path}6.png?cid=${tdParts[1]}"

    /**
     * Returns "" rather than null when the header is missing, so callers cannot tell a missing
     * Content-ID from an empty one.
     */
    fun getContentId(preview: AttachmentPreview): String =
        preview.findHeaderFieldByName( "Content-ID" )?.value ?: ""

    /**
     * Uses a case-sensitive prefix test. "inline; filename=a.png" gives true, while "Inline",
     * "attachment" or a missing header give false.
     */
    fun isInline(preview: AttachmentPreview): Boolean =
        preview.findHeaderFieldByName( "Content-Disposition" )?.value?.startsWith( "inline" )
            ?: false

    /**
     * Each index is the attachment's position in the preview list. The size is truncated to Int,
     * divided by 1.37 and truncated again to Long, so 1370 gives 1000 and 100 gives 72. A null
     * size gives 0.
     */
    private fun toAttachments(attachments: List<AttachmentPreview>): List<AttachmentEntity> =
        attachments.mapIndexed { idx, preview ->
            AttachmentEntity(
                fileName = preview.fileName,
                data = preview.data,
                type = resolveAttachmentType( preview.fileName, preview.type?.mediaType, preview.type?.subType ),
                isInline = isInline(preview),
                contentId = getContentId(preview),
                sizeInBytes = (preview.size?.toInt()?.div( 1.37 ))?.toLong() ?: 0,

                mimeType = LocalAttachmentMimeType(preview.type?.mediaType, preview.type?.subType),
                attachmentIndex = idx,
                mimePartId = preview.mimePartId,
                headerFields = preview.headerFields?.map { header -> Pair(header.name, header.value) }?.toList().orEmpty()
            )
        }

    /**
     * Matching is exact and case-sensitive, so "high" and null both end up as NORMAL.
     */
    private fun toMailPriority(priority: String?): MailPriority =
        when (priority) {
            "HIGH" -> MailPriority.HIGH
            "NORMAL" -> MailPriority.NORMAL
            "LOW" -> MailPriority.LOW
            else -> MailPriority.NORMAL  // this will happen,  when unknown priority was provided
        }

    /**
     * PLAIN text goes into the third MailBodyEntity argument and HTML into the first. Any other format,
     * including null, goes into the second. A null textPart becomes "".
     */
    private fun toMessageText(messageText: MessageText?): MailBodyEntity? {
        // A null text gives a null body, which toEntityWithAttachments stores unchanged as the
        // entity's body.
        if(messageText == null) {
            return null
        } else if (messageText.textFormat == "PLAIN") {
            return MailBodyEntity("","",messageText.textPart.orEmpty())
        } else if (messageText.textFormat == "HTML") {
            return MailBodyEntity(messageText.textPart.orEmpty(),"","")
        } else {
            return MailBodyEntity("",messageText.textPart.orEmpty(),"")
        }
    }

    /**
     * Returns the text after the last "/", so "INBOX/123" gives "123". A string without "/" comes
     * back whole, and a trailing "/" gives "". The batch mappers below repeat this rule inline, so
     * a change here must be made there too.
     */
    fun toApiMessageId(localMessageId: String): String {
        return localMessageId.split("/").last()
    }


    /**
     * Uses the same header mapping as the header-only toEntity, so a change to a shared field
     * belongs in both builders. The body comes from messageText, and attachments come from
     * AttachmentInformation with no data. previewText is "" here, not null.
     */
    fun toEntityWithAttachments(apiModel: MessageHeader, account: AccountId, messageAttachment: List<AttachmentInformation>, messageText: MessageText?): MailEntity =
        MailEntity(
            // identification
            messageId = apiModel.messageId.orEmpty(),
            xguid = apiModel.xguid.orEmpty(),
            folder = apiModel.apiFolderPath?.path,

            // owner
            accountId = account,

            subject = apiModel.subject.orEmpty(),
            body = toMessageText(messageText),

            // date + sender
            date = apiModel.dateReceived,
            sender = MessageAddressEntity(null, address = apiModel.sender?.address.orEmpty(), name = apiModel.sender?.name, originalName = apiModel.sender?.name),

            // recipients
            recipientsTo = apiModel.recipientsTo?.map { MessageAddressEntity(null, address = it?.address.orEmpty(), name = it?.name, originalName = it?.name ) }.orEmpty(),
            recipientsCc = apiModel.recipientsCC?.map { MessageAddressEntity(null, address = it?.address.orEmpty(), name = it?.name, originalName = it?.name ) }.orEmpty(),
            recipientsBcc = apiModel.recipientsBcc?.map { MessageAddressEntity(null, address = it?.address.orEmpty(), name = it?.name, originalName = it?.name ) }.orEmpty(),
            replyTo = apiModel.replyTo?.let { MessageAddressEntity(null, address = it.address.orEmpty(), name = it.name, originalName = it.name) },

            // flags
            hasAttachments = apiModel.hasAttachments == true,
            isAnswered = apiModel.isAnswered == true,
            isForwarded = apiModel.isForwarded == true,
            priority = toMailPriority(apiModel.priority),
            requestReadReceipt = apiModel.headerFields?.singleOrNull { it.name == "Disposition-Notification-To" }?.value?.isBlank() == false,
            returnReadReceiptTo = apiModel.headerFields?.singleOrNull { it.name == "Disposition-Notification-To" }?.value,
            isRead = apiModel.isSeen == true,
            previewText = "",
            attachments = toMailAttachments(messageAttachment),
            trustedDialogResult = buildTrustedDialogResult(apiModel.tdResult),
            listUnsubscribe = toListUnsubscribe(apiModel.listUnsubscribe)
        )

    /**
     * The method is compared after uppercasing, so "http" maps to Http and "One_Click" maps to
     * OneClick, and the uri is passed on unchanged.
     */
    private fun toListUnsubscribe(unsubscribe: ListUnsubscribe?): LinkAction? {
        val method = unsubscribe?.method
        val uri = unsubscribe?.uri
        if ( method != null && uri != null ) {
            when ( method.uppercase() ) {
                "HTTP" -> return LinkAction( UnsubscribeMethod.Http, uri )
                "MAILTO" -> return LinkAction( UnsubscribeMethod.Mailto, uri )
                "ONE_CLICK" -> return LinkAction( UnsubscribeMethod.OneClick, uri )
            }
        }
        // Reached when either value is null or when the method matches none of the three names.
        return null
    }

    /**
     * Follows the same rule as the AttachmentPreview overload, so the two should change together.
     */
    fun getContentId(preview: AttachmentInformation): String =
        preview.findHeaderFieldByName( "Content-ID" )?.value ?: ""

    /**
     * Uses the same case-sensitive "inline" prefix test as the AttachmentPreview overload.
     */
    fun isInline(preview: AttachmentInformation): Boolean =
        preview.findHeaderFieldByName( "Content-Disposition" )?.value?.startsWith( "inline" )
            ?: false

    /**
     * Unlike toAttachments, this takes the size as reported, with no division, and leaves data
     * null. Indices again follow list order.
     */
    private fun toMailAttachments(attachments: List<AttachmentInformation>): List<AttachmentEntity> =
        attachments.mapIndexed { idx, preview ->
            AttachmentEntity(
                fileName = preview.fileName,
                data = null,
                type = resolveAttachmentType( preview.fileName, preview.attachmentMimeType?.mediaType, preview.attachmentMimeType?.subType ),
                isInline = isInline(preview),
                contentId = getContentId(preview),
                sizeInBytes = preview.size ?: 0,
                mimeType = LocalAttachmentMimeType(preview.attachmentMimeType?.mediaType, preview.attachmentMimeType?.subType),
                attachmentIndex = idx,
                mimePartId = preview.mimePartId,
                headerFields = preview.headerFields?.map { header -> Pair(header.name, header.value) }?.toList().orEmpty()
            )
        }

    private fun toMailIsReadEntity(messageId: String, folderPath: String, isRead: Boolean): MailIsReadEntity {
        return MailIsReadEntity(messageId, folderPath, isRead)
    }

    /**
     * Returns null when the response has no result list. It drops null entries and entries whose
     * booleanValue is null, so the result can be shorter than messageIds. A true result keeps
     * oldIsRead and a false one inverts it: with oldIsRead true and a false result, the record
     * says unread.
     */
    fun toMailIsReadEntities(messageIds: List<String>, multiBooleanResponse: MultiBooleanResponse, oldIsRead: Boolean): List<MailIsReadEntity>? {
        return multiBooleanResponse.messageIdResponses?.mapNotNull {
            it?.takeIf { it.booleanResponse?.booleanValue != null }?.let {
                // Scans messageIds once per result and takes the first id whose last "/" segment
                // equals the response id. No match gives "", and a missing response folder also
                // gives "".
                toMailIsReadEntity(
                    messageIds.find { messageId -> it.messageId == messageId.split("/").last()} ?: "",
                    it.folderPath?.path ?: "",
                    if(it.booleanResponse?.booleanValue == true) oldIsRead else !oldIsRead
                )
            }
        }
    }

    /**
     * Filters and matches ids the same way as toMailIsReadEntities. The response's folder path
     * goes second and the caller's folderPath goes last, while the flag is the raw booleanValue.
     */
    fun toMailIsDeletedEventEntities(messageIds: List<String>, multiBooleanResponse: MultiBooleanResponse, folderPath: String): List<MailDeletedEvent>? {
        return multiBooleanResponse.messageIdResponses?.mapNotNull {
            it?.takeIf { it.booleanResponse?.booleanValue != null }?.let {
                MailDeletedEvent(
                    messageIds.find { messageId -> it.messageId == messageId.split("/").last() } ?: "",
                    it.folderPath?.path ?: "",
                    it.booleanResponse?.booleanValue == true,
                    folderPath
                )
            }
        }
    }

    /**
     * Filters and matches ids like the other batch mappers. Both folders come from the parameters,
     * so any folder path in the response is ignored here.
     */
    fun toMailIsMovedEventEntities(
            messageIds: List<String>,
            multiBooleanResponse: MultiBooleanResponse,
            targetFolder: String,
            sourceFolderPath: String): List<MailMovedEvent>? {
        // A null result list gives null, and entries without a boolean result are skipped rather
        // than reported as failures.
        return multiBooleanResponse.messageIdResponses?.mapNotNull {
            it?.takeIf { it.booleanResponse?.booleanValue != null }?.let {
                MailMovedEvent(
                    messageIds.find { messageId -> it.messageId == messageId.split("/").last() } ?: "",
                    targetFolder,
                    it.booleanResponse?.booleanValue == true,
                    sourceFolderPath
                )
            }
        }
    }
}
