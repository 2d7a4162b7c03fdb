package mail.telekom.de.spica;

import com.android.volley.VolleyError;

import mail.telekom.de.spica.service.api.ApiError;
import mail.telekom.de.spica.service.internal.SSOFailureVolleyException;

/**
 * Turns the errors of the Volley requests into the errors of the Spica API.
 */
public final class VolleyErrorTranslator {

    /**
     * An ApiError gives the server's message, error id and status code; any other error gives
     * its own message and, when a response came, its status code. An SSO failure that asks for
     * a new login hands on its login intent.
     */
    public static SpicaModuleAPIError fromVolleyError(VolleyError error) {
        if (error == null) {
            return new SpicaModuleAPIError("unknown error", "", 0);
        }
        SpicaModuleAPIError result;
        if (error instanceof ApiError) {
            ApiError apiError = (ApiError) error;
            result = new SpicaModuleAPIError(apiError.getMessage(), apiError.getErrorId(),
                    apiError.getStatusCode(), error);
        } else {
            int httpCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
            result = new SpicaModuleAPIError(error.getMessage(), "", httpCode, error);
        }
        if (error instanceof SSOFailureVolleyException) {
            SSOFailureVolleyException ssoFailure = (SSOFailureVolleyException) error;
            if (ssoFailure.getAction() == SSOFailureVolleyException.ACTION_RELOGIN) {
                result.setReloginIntent(ssoFailure.getReLoginIntent());
            }
        }
        return result;
    }

    private VolleyErrorTranslator() {
    }
}
