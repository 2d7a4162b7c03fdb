package de.meldalio.mail.service.internal.spica;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;

import de.meldalio.mail.model.events.ActionEvent;

/**
 * Tells the kind of failure an ActionEvent carries from its error: no connection, a failed
 * authentication or a server failure. An event without an error is none of them.
 */
public final class ErrorChecker {

    private ErrorChecker() {
    }

    public static boolean isNoInternet(ActionEvent event) {
        return event.getError() instanceof NetworkError;
    }

    public static boolean isNetworkError(ActionEvent event) {
        return isNoInternet(event);
    }

    public static boolean isAuthenticationFailed(ActionEvent event) {
        return event.getError() instanceof AuthFailureError;
    }

    public static boolean isAuthError(ActionEvent event) {
        return isAuthenticationFailed(event);
    }

    public static boolean isServerFailure(ActionEvent event) {
        return event.getError() instanceof ServerError;
    }

    public static boolean isServerError(ActionEvent event) {
        return isServerFailure(event);
    }
}
