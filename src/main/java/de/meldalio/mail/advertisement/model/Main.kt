/*
 * Gson model for the main image, holding only an optional url.
 */
package de.meldalio.mail.advertisement.model

import com.google.gson.annotations.SerializedName

data class Main(
    @SerializedName("url")
    val url: String? = null
)
