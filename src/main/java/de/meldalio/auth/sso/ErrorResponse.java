package de.meldalio.auth.sso;

import de.meldalio.auth.sso.lib.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An OAuth error: the error code and its description, read from an error body
 * (<code>error</code>, <code>error_description</code>) or made up by the client.
 */
public class ErrorResponse {

    public final ErrorCode errorCode;
    public final String errorDescription;

    public ErrorResponse(ErrorCode errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public ErrorResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.errorCode = ErrorCode.forErrorResponse(object.optString("error", null));
        this.errorDescription = object.optString("error_description", null);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
