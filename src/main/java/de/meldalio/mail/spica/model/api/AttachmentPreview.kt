/*
 * Gson model holding an attachment's content together with its metadata; unlike
 * AttachmentInformation, size is an Int and headers are HeaderField entries.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName
import de.meldalio.mail.spica.model.api.AttachmentMimeType as Type

/**
 * Type is the import alias of AttachmentMimeType, so "type" parses into mediaType and subType.
 */
data class AttachmentPreview(
        @SerializedName("data") val data: String?,
        @SerializedName("fileName") val fileName: String?,
        @SerializedName("headerFields") val headerFields: List<HeaderField>?,
        @SerializedName("mimePartId") val mimePartId: String?,
        @SerializedName("size") val size: Int?,
        @SerializedName("type") val type: Type?
)
