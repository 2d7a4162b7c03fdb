/*
 * Holds a key, a string value and a CustomFieldType tag, each read from the JSON key of the same
 * name.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class CustomField(
    @SerializedName("key")
    val key: String,
    @SerializedName("type")
    val type: CustomFieldType,
    @SerializedName("value")
    val value: String
)
