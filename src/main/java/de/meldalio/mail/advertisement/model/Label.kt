/*
 * Gson model for the ad's label, holding a single required title string.
 */
package de.meldalio.mail.advertisement.model

import com.google.gson.annotations.SerializedName

data class Label(
    @SerializedName("title")
    val title: String
)
