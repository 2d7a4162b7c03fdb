/*
 * Gson reply with optional error and message fields, both defaulting to null.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class MessageResponse(
        @SerializedName("error") val error: ErrorDescription? = null,
        @SerializedName("message") val message: Message? = null
)
