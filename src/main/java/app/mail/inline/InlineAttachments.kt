/*
 * Rewrites cid: references in a mail's HTML or rich-text body so they point at locally stored
 * inline attachment files, and can reverse that rewrite. resolveMailAttachments first gets a path
 * for each attachment through loadAttachmentData, then walks every src and href attribute and
 * hands cid: values to attachInlinePreview. That method swaps in the path, keeps the old value in
 * an original-cid attribute and copies the path into the matching attachment's fullPath.
 * restoreInlineCids and limitImageWidth both depend on that original-cid marker, so they only
 * affect bodies already processed this way.
 */
package app.mail.inline

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import kotlinx.coroutines.CoroutineDispatcher
import ae.a
import ae.b
import ae.c0_2
import ae.g
import app.loadstate.LoadResult
import app.remote.MailApi
import app.util.orFallback
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.localstorage.fileprovider.TelekomFileProvider
import mail.model2.AttachmentEntity
import mail.model2.ContentStatus
import mail.model2.MailBodyEntity
import mail.model2.MailEntity
import timber.log.Timber

/**
 * The dispatcher is passed to g around all of the resolution work, and callers may supply their
 * own.
 */
class InlineAttachments(
    private val dispatcher: CoroutineDispatcher = c0_2.b()
) {

    companion object

    /**
     * Appends a viewport meta tag to each head element. Calling it twice on the same document adds
     * a second tag.
     */
    private fun addViewportMeta(document: Document) {
        for (element in document.getElementsByTag("head")) {
            if (element.tagName() == "head") {
                element.append("<meta id=\"meta-viewport\" name=\"viewport\" content=\"width=device-width\"/>")
            }
        }
    }

    suspend fun resolveMailAttachments(
        fileProvider: TelekomFileProvider,
        api: MailApi,
        accountId: AccountId,
        folderName: String,
        mail: MailEntity
    ): MailEntity = g(dispatcher) {
        // A mail without a body is returned unchanged, and no attachment data is loaded.
        val body = mail.body ?: return@g mail

        val htmlBody = orFallback(body.html, body.richText ?: "")
        var highResHtml = htmlBody

        // attIndex counts only the AttachmentEntity items, and the API and file provider receive
        // it as the attachment index. Each pair maps a contentId to a path, which is empty for
        // non-inline attachments.
        val attachmentHeaders = mail.attachments.filterIsInstance<AttachmentEntity>().mapIndexed { attIndex, attachment ->
            b {
                val contentId = attachment.contentId
                // When the mail id is empty, the messageId is used as the storage key instead.
                val xGuid = if (mail.id.isEmpty()) mail.messageId else mail.id

                val fullAttachmentPath = loadAttachmentData(fileProvider, api, accountId, xGuid, folderName, mail.messageId, attIndex, attachment)

                Pair(contentId, fullAttachmentPath)
            }
        }.a()

        // This is a separate mutable list, so replacing items by index leaves mail.attachments
        // untouched.
        val inlineAttachments = mail.attachments.filterIsInstance<AttachmentEntity>().toMutableList()

        if (highResHtml.isNotEmpty()) {
            val attributes = arrayOf("src", "href")
            // Builds the selector "[src],[href]", which matches elements carrying either
            // attribute.
            val joinedAttributes = attributes.joinToString(",") { "[$it]" }
            val highResDocument = Jsoup.parse(highResHtml)

            for (element in highResDocument.select(joinedAttributes)) {
                for (i in attributes.indices) {
                    val currentAttribute = attributes[i]
                    val attrValue = element.attr(currentAttribute)
                    // Each attribute is checked on its own, so an element with both src and href
                    // set to cid: values has both rewritten.
                    if (attrValue.startsWith("cid:")) {
                        val headers = attachmentHeaders

                        attachInlinePreview(attrValue, headers, element, currentAttribute, inlineAttachments)
                    }
                }
            }
            addViewportMeta(highResDocument)
            highResHtml = highResDocument.toString()
        }

        var modifiedBody = body
        // The rewritten text replaces the field it came from, and html takes priority over
        // richText. When both are empty, the original body is kept.
        if (!body.html.isNullOrEmpty()) {
            modifiedBody = MailBodyEntity(highResHtml, "", "")
        } else if (!body.richText.isNullOrEmpty()) {
            modifiedBody = MailBodyEntity("", highResHtml, "")
        }

        mail.copy(
            body = modifiedBody,
            attachments = inlineAttachments
        )
    }


    private fun attachInlinePreview(
        attrValue: String,
        attachmentHeader: List<Pair<String, String?>>,
        element: Element,
        attribute: String,
        attachments: MutableList<AttachmentEntity>
    ) {
        // Strips the "cid:" prefix: "cid:img1@x" becomes "img1@x".
        var header = attrValue.substring(4)
        // A header is matched first by the bracketed form "<img1@x>" and then by the bare id.
        // singleOrNull yields null when two headers share an id, so in that case the attribute
        // stays unchanged.
        var attachmentHeader2 = attachmentHeader.singleOrNull { "<$header>" == it.first } ?: attachmentHeader.singleOrNull { header == it.first }

        if (attachmentHeader2 != null) {
            element.attr(attribute, attachmentHeader2.second.orEmpty())
            // keeps the cid reference so it can be restored later
            element.attr("original-cid", attrValue)

            // The attachment lookup uses the same bracketed-then-bare order, but firstOrNull means
            // the first of any duplicates is the one updated.
            var inlineAtt = attachments.firstOrNull { "<$header>" == it.contentId }

            if (inlineAtt == null) {
                inlineAtt = attachments.firstOrNull { header == it.contentId }
            }

            if (inlineAtt != null) {
                val index = attachments.indexOf(inlineAtt)
                Timber.d("Setting full path to preview path for inline attachment")

                attachments[index] = inlineAtt.copy(fullPath = attachmentHeader2.second.orEmpty())
                Timber.tag("inline attachments").d("Full path was set to: %s", attachments[index].fullPath)
            }
        }
    }

    /**
     * The return priority is plainText, then richText, then html, and only html is rewritten.
     */
    fun restoreInlineCids(fileProvider: TelekomFileProvider, mail: MailEntity): String {
        if (mail.body == null) {
            return ""
        }
        if (!mail.body?.plainText.isNullOrEmpty()) {
            return mail.body?.plainText ?: ""
        }
        if (!mail.body?.richText.isNullOrEmpty()) {
            return mail.body?.richText ?: ""
        }
        if (!mail.body?.html.isNullOrEmpty()) {
            val attributes = arrayOf("src", "href")
            val joinedAttributes = attributes.joinToString(",") { "[$it]" }
            val document = Jsoup.parse(mail.body?.html ?: "")

            for (element in document.select(joinedAttributes)) {
                for (i in attributes.indices) {
                    val currentAttribute = attributes[i]
                    val attrValue = element.attr(currentAttribute)
                    // local file provider links are turned back into their original cid reference
                    if (attrValue.startsWith("content://" + fileProvider.authority) && element.hasAttr("original-cid")) {
                        element.attr(currentAttribute, element.attr("original-cid"))
                        element.removeAttr("original-cid")
                    }
                }
            }
            return document.toString()
        }
        return ""
    }


    private suspend fun loadAttachmentData(
        fileProvider: TelekomFileProvider,
        api: MailApi,
        accountId: AccountId,
        xGuid: String,
        folderName: String,
        messageId: String,
        attIndex: Int,
        attachment: AttachmentEntity
    ): String? {
        // Non-inline attachments, and those with an empty contentId, get an empty path without any
        // download.
        if (!attachment.isInline || attachment.contentId.length <= 0) {
            return ""
        }
        // An attachment whose full content is already Available reuses its stored fullPath and
        // makes no API call.
        return if (attachment.fullAttachmentStatus == ContentStatus.Available) {
            attachment.fullPath
        } else {
            val wrapper = api.getAttachmentByteData(
                accountId,
                folderName,
                messageId,
                attIndex
            )
            // Any result other than Success yields an empty path, which later replaces the cid:
            // link.
            val stream = (wrapper as? LoadResult.Success)?.data ?: return ""
            val fileName = attachment.fileName ?: ""
            val attachmentData = fileProvider.saveAttachment(
                attachment,
                stream,
                accountId, folderName, xGuid, attIndex, fileName, false
            )
            attachmentData.fullPath
        }
    }

    fun limitImageWidth(
        messageBody: String,
        displayWidth: Float,
        tooLargeImagesExist: Boolean
    ): String {
        try {
            if (messageBody.isEmpty()) return messageBody

            val attributes = arrayOf("original-cid")
            val query = attributes.joinToString(",") { "[$it]" }
            val document = Jsoup.parse(messageBody)

            // Only elements marked by attachInlinePreview are considered.
            for (element in document.select(query)) {
                val originalCid = element.attr(attributes[0])
                if (originalCid.startsWith("cid:")) {
                    if (!element.attr("width").isNullOrEmpty()) {
                        // A non-numeric width such as "50%" becomes 0, so it never exceeds a
                        // positive displayWidth. For width="800" and displayWidth 360, width and
                        // height are removed and the style becomes width:100%.
                        val realWidth = element.attr("width").toIntOrNull() ?: 0
                        if (realWidth.toFloat() > displayWidth) {
                            element.removeAttr("width")
                            element.removeAttr("height")
                            element.attr("style", "width:100%;")
                            // Skipping ahead keeps the max-width style below from overwriting the
                            // width:100% style.
                            continue
                        }
                    }
                }
                // This overwrites any existing style attribute on the element.
                if (tooLargeImagesExist) {
                    element.attr("style", "max-width:100%;height:auto;")
                }
            }
            return document.toString()
        } catch (e: Exception) {
            // On any exception, the input is logged and returned unchanged.
            Timber.e(e)
        }
        return messageBody
    }

}
