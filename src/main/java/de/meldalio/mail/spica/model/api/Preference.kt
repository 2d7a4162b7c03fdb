/*
 * Gson-mapped named preference with several nullable typed value fields, all defaulting to null.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * The JSON key txtValue maps to the property textValue, separate from stringValue.
 */
data class Preference(
        @SerializedName("binaryValue") val binaryValue: BinaryPreference? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("txtValue") val textValue: String? = null,
        @SerializedName("stringValue") val stringValue: String? = null,
        @SerializedName("integerValue") val integerValue: Int? = null,
        @SerializedName("booleanValue") val booleanValue: Boolean? = null
)
