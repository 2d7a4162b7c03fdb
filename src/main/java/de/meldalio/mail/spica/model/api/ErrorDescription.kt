/*
 * Holds error details from JSON: an id, a message, stack trace text and a numeric status code, all
 * nullable.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class ErrorDescription(
    @SerializedName("errorId")
    val errorId: String?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("stackTrace")
    val stackTrace: String?,

    @SerializedName("statusCode")
    val statusCode: Int?
)
