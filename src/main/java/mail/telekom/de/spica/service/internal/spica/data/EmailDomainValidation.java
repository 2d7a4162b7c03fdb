package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

/**
 * Address and validation state, as part of a SPICA email domain validation response.
 *
 * @see EmailDomainValidationResponse
 */
public class EmailDomainValidation {

    @SerializedName("address")
    public String address;

    /**
     * Null when the server sends a state name not listed in the enum.
     */
    @SerializedName("validationState")
    public EmailDomainValidationState validationState;
}
