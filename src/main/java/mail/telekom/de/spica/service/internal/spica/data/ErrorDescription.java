package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

/**
 * SPICA specific error description.
 * <br>
 * Carries a status code, error message, stack trace, and an optional error ID.
 */
public class ErrorDescription {
    /**
     * Primitive, so 0 means no status code was sent.
     */
    @SerializedName("statusCode")
    public int statusCode;

    @SerializedName("message")
    public String message;

    @SerializedName("stackTrace")
    public String stackTrace;

    /**
     * Optional; null when the server omits it.
     */
    @SerializedName("errorId")
    public String errorId;
}
