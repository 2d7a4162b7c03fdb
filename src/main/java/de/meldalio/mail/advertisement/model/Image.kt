/*
 * Gson model for the ad's images object, with optional logo and main entries.
 */
package de.meldalio.mail.advertisement.model

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("logo")
    val logo: Logo? = null,
    @SerializedName("main")
    val main: Main? = null
)
