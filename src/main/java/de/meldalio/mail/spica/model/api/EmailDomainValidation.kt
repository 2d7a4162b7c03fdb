/*
 * Pairs an address, read from the JSON key address, with its nullable domain validation state.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

data class EmailDomainValidation(
    @SerializedName("address")
    val mailAddress: String?,

    @SerializedName("validationState")
    val validationState: EmailDomainValidationState?
)
