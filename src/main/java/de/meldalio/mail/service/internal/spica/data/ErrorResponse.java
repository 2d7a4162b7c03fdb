/*
 * Gson fills this from a reply whose only payload is an "error" object.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("error")
    public ErrorDescription error;
}
