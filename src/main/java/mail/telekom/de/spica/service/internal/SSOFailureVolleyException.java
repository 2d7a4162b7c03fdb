/*
 * VolleyError that carries the outcome of a failed token refresh to the error listener as an
 * action code plus either a re-login Intent or an SSOError with code, message and cause. The two
 * setters switch the action, so the later call wins. setSSOError also clears any stored intent,
 * while setReLoginIntent leaves a previous SSOError in place.
 */
package mail.telekom.de.spica.service.internal;

import android.content.Intent;

import com.android.volley.VolleyError;

import mail.telekom.de.spica.transmission.ErrorCodeSpica;

/**
 * Transports SSO related info.
 */
public class SSOFailureVolleyException extends VolleyError {

    /**
     * Default state, meaning neither setter has been called.
     */
    static public final int ACTION_NONE = 0;

    static public final int ACTION_GENERIC_ERROR = 1;

    static public final int ACTION_RELOGIN = 2;

    /**
     * Plain immutable holder, not itself a Throwable; the cause is kept in the throwable field.
     */
    static public class SSOError {
        public final ErrorCodeSpica errorCode;
        public final String message;
        public final Throwable throwable;

        public SSOError(ErrorCodeSpica errorCode, String message, Throwable throwable) {
            super();
            this.errorCode = errorCode;
            this.message = message;
            this.throwable = throwable;
        }

        public ErrorCodeSpica getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }
    }

    public int action = ACTION_NONE;

    public Intent reLoginIntent = null;

    public SSOError ssoError;

    /**
     * indicates the action that can be performed
     *
     * @return = ACTION_NONE if nothing should be done
     */
    public int getAction() {
        return action;
    }

    /**
     * when action == ACTION_RELOGIN returns the relogin-intent
     */
    public Intent getReLoginIntent() {
        return reLoginIntent;
    }

    /**
     * when action == ACTION_GENERIC_ERROR then returns SSOError
     */
    public SSOError getSsoError() {
        return ssoError;
    }

    public void setReLoginIntent(Intent reloginIntent) {
        this.reLoginIntent = reloginIntent;
        // Marks the failure as needing the user to log in again through the stored intent.
        this.action = ACTION_RELOGIN;
    }

    public void setSSOError(SSOError mlSSOError) {
        // The intent is cleared so that a generic error never carries a re-login intent from an
        // earlier call.
        this.reLoginIntent = null;
        this.ssoError = mlSSOError;
        this.action = ACTION_GENERIC_ERROR;
    }
}
