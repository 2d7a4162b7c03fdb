/*
 * Gson maps the "emailDomainValidations" array into a list holding one EmailDomainValidation per
 * entry.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmailDomainValidationResponse {
    @SerializedName("emailDomainValidations")
    public List<EmailDomainValidation> emailDomainValidations;
}
