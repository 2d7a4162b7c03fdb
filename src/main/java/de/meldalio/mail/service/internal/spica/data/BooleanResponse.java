/*
 * Gson fills value or error from a reply; value is a boxed Boolean, so it stays null when absent.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

public class BooleanResponse {
    @SerializedName("value")
    public Boolean value;

    @SerializedName("error")
    public ErrorDescription error;
}
