package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Represents a close button with its title.
 */
data class CloseButton (
    @SerializedName("title")
    val title: String
)
