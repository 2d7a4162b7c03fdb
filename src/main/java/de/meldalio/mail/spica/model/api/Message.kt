package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * the actual content of a message identified by a given message id.
 * contains various meta information, the message text and its containing attachments
 */
data class Message(
        /** list of included attachments */
        @SerializedName("attachments")
        val attachments: List<AttachmentInformation>,

        /** header section e.g. with subject and from addresses*/
        @SerializedName("messageHeader")
        val messageDetailHeader: MessageHeader,

        /** The actual content of the message */
        @SerializedName("messageText")
        val messageText: MessageText?,

        /** The token with which a recently deleted message can be restored */
        @SerializedName("undoToken")
        val undoToken: String? = null
)
