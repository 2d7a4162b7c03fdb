package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * a preview of a message's content: previews of its attachments and of its text
 */
data class MessageContentPreview(
        /** previews of included attachments */
        @SerializedName("attachmentPreviews")
        val attachmentPreviews: List<AttachmentPreview>?,

        /** text preview */
        @SerializedName("messageTextPreview")
        val messageTextPreview: String?
)
