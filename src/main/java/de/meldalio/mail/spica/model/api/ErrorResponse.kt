/*
 * Wraps one error description, which defaults to null when absent.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("error")
    val error: ErrorDescription? = null
)
