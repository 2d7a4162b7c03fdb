package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/// JSON contact server response
data class ContactResponse(
        @SerializedName("contact")
        val spicaContact: SpicaContact?,

        @SerializedName("error")
        val errorDescription: ErrorDescription?
)
