/*
 * Lists the domain validation states; each SerializedName equals its constant name, so the JSON
 * strings match the constants one to one.
 */
package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

enum class EmailDomainValidationState {
    @SerializedName("SSL_UNKNOWN")
    SSL_UNKNOWN,

    @SerializedName("SSL_NONE")
    SSL_NONE,

    @SerializedName("SSL_SOME")
    SSL_SOME,

    @SerializedName("SSL_ALL")
    SSL_ALL
}
