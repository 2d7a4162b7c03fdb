package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the JSON keys: errorDescription reads "error" and messageIdResponses
 * reads "responses".
 */
data class MultiBooleanResponse(
        @SerializedName("error") val errorDescription: ErrorDescription?,

        /**
         * A list of results for each given [Message.id] mapped to the given boolean value of [MessageIdResponseItem]
         */
        @SerializedName("responses") val messageIdResponses: List<MessageIdResponseItem>?
)
