/*
 * Wraps one nullable Long read from the JSON key globalLastModified.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class GlobalLastModifiedResponse(
        @SerializedName("globalLastModified") val globalLastModified: Long?
)
