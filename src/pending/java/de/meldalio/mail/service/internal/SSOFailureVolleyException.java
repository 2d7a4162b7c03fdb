/*
 * Volley error carrying the outcome of a token refresh: no failure, a generic login failure with
 * its details, or a request to log in again with the intent to start.
 */
package de.meldalio.mail.service.internal;

import android.content.Intent;

import com.android.volley.VolleyError;

import de.meldalio.login.LoginError;

public class SSOFailureVolleyException extends VolleyError {

    public static final int ACTION_NONE = 0;
    /**
     * Private, so callers can only compare against ACTION_NONE and ACTION_RELOGIN. Any other value
     * means a generic error.
     */
    private static final int ACTION_GENERIC_ERROR = 1;
    public static final int ACTION_RELOGIN = 2;

    /**
     * The last setter called decides the action. setSSOError also clears any re-login intent,
     * while setReLoginIntent leaves an earlier SSO error in place.
     */
    private int action = ACTION_NONE;

    private Intent reLoginIntent = null;
    private SSOError ssoError;

    public Intent getReLoginIntent() {
        return reLoginIntent;
    }

    public void setReLoginIntent(Intent reLoginIntent) {
        this.reLoginIntent = reLoginIntent;
        this.action = ACTION_RELOGIN;
    }

    public SSOError getSsoError() {
        return ssoError;
    }

    public int getAction() {
        return action;
    }

    public void setSSOError(SSOError ssoError) {
        this.reLoginIntent = null;
        this.ssoError = ssoError;
        action = ACTION_GENERIC_ERROR;
    }

    public static class SSOError {
        final LoginError errorCode;
        final String message;
        final Throwable throwable;

        public SSOError(LoginError errorCode, String message, Throwable throwable) {
            this.errorCode = errorCode;
            this.message = message;
            this.throwable = throwable;
        }

        public LoginError getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }
    }
}
