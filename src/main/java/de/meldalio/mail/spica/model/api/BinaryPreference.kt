/*
 * Pairs a MIME type with a URI string; the JSON key "mimeType" fills attachmentMimeType.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class BinaryPreference(
        @SerializedName("mimeType") val attachmentMimeType: AttachmentMimeType?,
        @SerializedName("uri") val uri: String?
)
