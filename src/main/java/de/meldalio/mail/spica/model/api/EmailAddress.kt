/*
 * Holds an email string and its address type, both nullable and read from JSON.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class EmailAddress(
    @SerializedName("email")
    val email: String?,

    @SerializedName("addressType")
    val addressType: String?
)
