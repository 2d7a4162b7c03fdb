package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/// Contact ID server response
data class ContactIdResponse(
        /// Contact ID
        @SerializedName("id")
        val id: String
)
