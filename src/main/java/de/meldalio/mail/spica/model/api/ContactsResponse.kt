package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * JSON contacts server response
 */
data class ContactsResponse(
        @SerializedName("contacts")
        val spicaContacts: List<SpicaSyncContact>?,

        @SerializedName("error")
        val errorDescription: ErrorDescription?
)
