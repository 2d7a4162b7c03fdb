/*
 * Gson model for the logo image; its url becomes the Advertisement's logo.
 */
package de.meldalio.mail.advertisement.model

import com.google.gson.annotations.SerializedName

data class Logo(
    @SerializedName("url")
    val url: String? = null
)
