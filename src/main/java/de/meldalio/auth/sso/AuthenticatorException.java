/*
 * Carries an ErrorResponse with each failure, so callers such as the sign-in screen can choose a
 * message by its error code.
 */
package de.meldalio.auth.sso;

import de.meldalio.auth.sso.lib.ErrorCode;

/**
 * A sign-in request failed; the error response says why.
 */
public class AuthenticatorException extends Exception {

    public final ErrorResponse errorResponse;

    public AuthenticatorException(ErrorResponse errorResponse) {
        super(errorResponse.errorDescription);
        this.errorResponse = errorResponse;
    }

    /**
     * For failures on the client side: the message becomes the description of a made-up
     * ErrorResponse.
     */
    public AuthenticatorException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorResponse = new ErrorResponse(errorCode, message);
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
