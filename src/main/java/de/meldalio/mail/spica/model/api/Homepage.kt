/*
 * A link and its address type, both optional strings read from JSON.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class Homepage(
        @SerializedName("link") val link: String?,
        @SerializedName("addressType") val addressType: String?
)
