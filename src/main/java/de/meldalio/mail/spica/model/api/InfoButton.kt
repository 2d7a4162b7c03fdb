/*
 * A button's title and the destination string it points to, both read from JSON.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class InfoButton(
        @SerializedName("title") val title: String,
        @SerializedName("destination") val destination: String
)
