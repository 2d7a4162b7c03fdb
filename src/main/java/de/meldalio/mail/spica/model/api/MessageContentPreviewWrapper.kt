package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * the content preview of the message identified by the given message id
 */
class MessageContentPreviewWrapper(
        @SerializedName("messageId")
        val messageId: String,

        /** contentPreview-element **/
        @SerializedName("contentPreview")
        val contentPreview: MessageContentPreview
)
