/*
 * A start and end date kept as raw strings from JSON, not parsed.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class Frequency(
        @SerializedName("startDate") val startDate: String,
        @SerializedName("endDate") val endDate: String
)
