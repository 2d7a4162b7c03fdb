/*
 * Gson-mapped expiry holding an optional day count and an optional type string.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class Expiry(
    @SerializedName("days")
    val days: Int?,
    @SerializedName("type")
    val type: String?
)
