package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

/**
 * A response structure holding a SPICA-specific error description.
 */
public class ErrorResponse {

    /**
     * Null when the body carries no "error" object.
     */
    @SerializedName("error")
    public ErrorDescription error;
}
