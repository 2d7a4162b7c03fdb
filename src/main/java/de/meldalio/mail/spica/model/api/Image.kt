/*
 * Image with separate URLs for light and dark display, plus alternative description text.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class Image(
        @SerializedName("urlLight") val urlLight: String,
        @SerializedName("urlDark") val urlDark: String,
        @SerializedName("altDescription") val altDescription: String
)
