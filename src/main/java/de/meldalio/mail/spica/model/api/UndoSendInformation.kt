package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Body of an undo-send request: the token that the send call returned for the mail.
 */
data class UndoSendInformation(
        @SerializedName("undoToken") val undoToken: String
)
