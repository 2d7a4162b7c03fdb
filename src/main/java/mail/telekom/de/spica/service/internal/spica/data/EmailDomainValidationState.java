package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

/**
 * Indicates the encryption state for a given mail domain.
 *
 * @see EmailDomainValidation
 */
public enum EmailDomainValidationState {
    /**
     * Wire names are pinned, so renaming a constant does not change the JSON value.
     */
    @SerializedName("SSL_UNKNOWN")
    SSL_UNKNOWN,

    @SerializedName("SSL_NONE")
    SSL_NONE,

    @SerializedName("SSL_SOME")
    SSL_SOME,

    @SerializedName("SSL_ALL")
    SSL_ALL
}
