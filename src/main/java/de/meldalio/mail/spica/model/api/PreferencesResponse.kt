/*
 * Gson reply with a nullable error description and a nullable preference list.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class PreferencesResponse(
        @SerializedName("error") val errorDescription: ErrorDescription?,
        @SerializedName("preferences") val preferences: List<Preference>?
)
