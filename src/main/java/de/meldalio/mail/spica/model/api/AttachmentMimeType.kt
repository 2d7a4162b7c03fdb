package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Both parts are nullable, so code joining them must handle a missing half.
 */
data class AttachmentMimeType(
        // mimetype / subtype, e.g mediaType = image, subType = jpg  -> "image/jpg"
        @SerializedName("mediaType") val mediaType: String?,
        @SerializedName("subType") val subType: String?
)
