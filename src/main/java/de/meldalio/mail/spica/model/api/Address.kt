/*
 * Gson-mapped postal address in which every field is nullable, so JSON keys that are missing leave
 * their properties null.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys fix the JSON names, so renaming a property keeps the wire format
 * unchanged.
 */
data class Address(
        @SerializedName("street") val street: String?,
        @SerializedName("zipCode") val zipCode: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("state") val state: String?,
        @SerializedName("country") val country: String?,
        @SerializedName("addressType") val addressType: String?
)
