/*
 * Holds a nullable list of domain validations and a nullable error description, each null when its
 * JSON key is absent.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class EmailDomainValidationResponse(
    @SerializedName("emailDomainValidations")
    val emailDomainValidations: List<EmailDomainValidation>?,

    @SerializedName("error")
    val error: ErrorDescription?
)
