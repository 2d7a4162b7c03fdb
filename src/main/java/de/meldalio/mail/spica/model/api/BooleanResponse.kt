/*
 * Gson response wrapper in which "error" fills errorDescription and "value" fills booleanValue,
 * both nullable.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class BooleanResponse(
        @SerializedName("error") val errorDescription: ErrorDescription?,
        @SerializedName("value") val booleanValue: Boolean?
)
