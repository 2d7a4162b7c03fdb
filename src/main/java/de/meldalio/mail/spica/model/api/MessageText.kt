/*
 * Gson-mapped text of one message part; since every field has a default, Kotlin adds a no-argument
 * constructor.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class MessageText(
        @SerializedName("mimePartId") val mimePartId: String? = null,
        @SerializedName("reduced") val reduced: Boolean = false,
        @SerializedName("textFormat") val textFormat: String? = null,
        @SerializedName("textPart") val textPart: String? = ""
)
