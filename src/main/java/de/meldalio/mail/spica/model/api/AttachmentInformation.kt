/*
 * Describes an attachment's metadata without its content, mapped from JSON by Gson, with every
 * field nullable.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "type" fills attachmentMimeType, and each header is an AttachmentHeaderField pair.
 */
data class AttachmentInformation(
        @SerializedName("fileName") val fileName: String?,
        @SerializedName("mimePartId") val mimePartId: String?,
        @SerializedName("size") val size: Long?,
        @SerializedName("type") val attachmentMimeType: AttachmentMimeType?,
        @SerializedName("headerFields") val headerFields: List<AttachmentHeaderField>?
)
