package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Telephone number of a contact and its type.
 */
data class TelephoneNumber(
        @SerializedName("number") val number: String?,
        @SerializedName("telephoneType") val telephoneType: String?
)
