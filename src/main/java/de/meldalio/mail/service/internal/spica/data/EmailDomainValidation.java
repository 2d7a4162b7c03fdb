/*
 * Gson maps one address together with its validation state, which is one of the
 * EmailDomainValidationState constants.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

public class EmailDomainValidation {
    @SerializedName("address")
    public String address;

    @SerializedName("validationState")
    public EmailDomainValidationState validationState;
}
