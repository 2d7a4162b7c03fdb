/*
 * Holds unsubscribe data, method and URI as optional strings, each read by Gson from its JSON key.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class ListUnsubscribe(
        @SerializedName("data") val data: String?,
        @SerializedName("method") val method: String?,
        @SerializedName("uri") val uri: String?
)
