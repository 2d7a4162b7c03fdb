/*
 * Gson-mapped name/value pair for one header field of an attachment.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class AttachmentHeaderField(
        @SerializedName("name") val name: String,
        @SerializedName("value") val value: String
)
