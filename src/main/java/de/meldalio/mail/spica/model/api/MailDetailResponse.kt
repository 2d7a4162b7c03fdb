/*
 * Pairs an optional error description with a non-null message, both read from JSON keys.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class MailDetailResponse(
    @SerializedName("error") val error: ErrorDescription?,
    @SerializedName("message") val message : Message
)
