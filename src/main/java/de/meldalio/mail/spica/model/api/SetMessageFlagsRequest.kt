/*
 * Request that applies the listed flags to messages; the JSON key "ids" maps to messageIds.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class SetMessageFlagsRequest(
        @SerializedName("flags") val flags: List<String>,
        @SerializedName("ids") val messageIds: List<String>
)
