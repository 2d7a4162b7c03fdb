/*
 * Carries an attachment's content and file name for Gson.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "type" parses into attachmentMimeType.
 */
data class Attachment(
        @SerializedName("data") val data: String?,
        @SerializedName("fileName") val fileName: String?,
        @SerializedName("type") val attachmentMimeType: AttachmentMimeType
)
