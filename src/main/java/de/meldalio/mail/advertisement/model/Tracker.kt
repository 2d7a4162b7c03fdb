/*
 * Gson model for one tracker; only entries whose type is "tracker" are requested.
 */
package de.meldalio.mail.advertisement.model

import com.google.gson.annotations.SerializedName

data class Tracker(
    @SerializedName("type")
    val type: String?,
    @SerializedName("url")
    val url: String?
)
