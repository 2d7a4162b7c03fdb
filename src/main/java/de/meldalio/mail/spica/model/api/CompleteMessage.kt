package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Represents the server response
 */
data class CompleteMessage(
    /**
     * A list of email attachments.
     */
    @SerializedName("attachments")
    val attachments: List<Attachment>,

    /**
     * A list of items, which this email is a forward of
     */
    @SerializedName("isForwardOf")
    val isForwardOf: List<MessageReference>?,

    /**
     * A list of items, which this email replies to
     */
    @SerializedName("isReplyTo")
    val isReplyTo: List<MessageReference>?,

    /**
     * Main message content.
     */
    @SerializedName("message")
    val message: Message
)
