package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response structure returning domain validation results for a list of queried addresses.
 */
public class EmailDomainValidationResponse {

    /**
     * One entry per queried address; null if the key is absent.
     */
    @SerializedName("emailDomainValidations")
    public List<EmailDomainValidation> emailDomainValidations;
}
