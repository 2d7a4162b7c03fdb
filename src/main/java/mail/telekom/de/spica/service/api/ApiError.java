/*
 * Carries a server error's status, id and message on top of a Volley error. The fields keep their
 * defaults of zero and null until fillInErrorData is called, so getMessage, getLocalizedMessage
 * and toString report null or zero before then.
 */
package mail.telekom.de.spica.service.api;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ApiError extends VolleyError {

    public int statusCode;
    public String errorId;
    public String message;

    public ApiError(NetworkResponse response) {
        super(response);
    }

    public void fillInErrorData(int status, String errorId, String message) {
        this.statusCode = status;
        this.errorId = errorId;
        this.message = message;
    }

    public String getErrorId() {
        return errorId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Both message overrides return the filled-in message rather than any message held by the
     * parent error.
     */
    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getLocalizedMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{status=" + statusCode + ", errorId=" + errorId + ", message=" + message + "}";
    }
}
