/*
 * Holds an optional error description and an optional folder hierarchy, each read by Gson from the
 * JSON key given in its annotation.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class FolderResponse(
        @SerializedName("error") val error: ErrorDescription?,
        @SerializedName("folder") val folder: FolderHierarchy? = null
)
