package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * a pair of address and name (optional) for sender and receipient addresses
 */
data class MessageAddress(
        /** Email Adresse */
        @SerializedName("address")
        val address: String?,

        /** friendly name with text. e.g. "firstname lastname" */
        @SerializedName("name")
        val name: String? = null
)
