/*
 * Holds nullable address, pseudonyms and security level strings read from JSON; any missing key
 * stays null.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class DeMail(
    @SerializedName("address")
    val address: String?,

    @SerializedName("pseudonyms")
    val pseudonyms: String?,

    @SerializedName("securityLevel")
    val securityLevel: String?
)
