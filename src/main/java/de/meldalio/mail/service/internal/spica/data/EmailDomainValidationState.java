/*
 * Gson matches the JSON strings to these constants by the names in @SerializedName; a string
 * matching no constant becomes null.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

public enum EmailDomainValidationState {
    @SerializedName("SSL_UNKNOWN")
    SSL_UNKNOWN,

    @SerializedName("SSL_NONE")
    SSL_NONE,

    @SerializedName("SSL_SOME")
    SSL_SOME,

    @SerializedName("SSL_ALL")
    SSL_ALL,
}
