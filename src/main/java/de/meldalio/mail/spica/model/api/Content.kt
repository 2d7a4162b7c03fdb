/*
 * Carries JSON-mapped headline and text strings plus nested info button, close button and image
 * objects.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("infoHeadline")
    val infoHeadline: String,
    @SerializedName("infoText")
    val infoText: String,
    @SerializedName("infoButton")
    val infoButton: InfoButton,
    @SerializedName("closeButton")
    val closeButton: CloseButton,
    @SerializedName("image")
    val image: Image
)
