/*
 * Gson reply with a nullable error description and a single nullable preference.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class PreferenceResponse(
        @SerializedName("error") val errorDescription: ErrorDescription?,
        @SerializedName("preference") val preference: Preference?
)
