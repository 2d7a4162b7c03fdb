package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Answer to an undo-send request: the id of the recalled mail, null when the key is absent.
 */
data class UndoSendResponse(
        @SerializedName("messageId") val messageId: String?
)
