package de.meldalio.mail.service.internal.spica;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.service.api.ApiError;
import de.meldalio.mail.service.internal.spica.data.ErrorDescription;
import de.meldalio.mail.service.internal.spica.data.ErrorResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;

/**
 * Class for parsing the error response code and mapping it to ApiError elements according to Spica error definitions
 */
public final class SpicaErrorParser {
    private SpicaErrorParser() {
    }

    /**
     * Checks if network response should be parsed.
     *
     * @param response The networkResponse to parse
     * @return boolean true if response is not null and has an error status code i.e 4xx or 5xx, else false
     */
    public static boolean isApiError(NetworkResponse response) {
        // Any status from 400 up counts, including codes above 599.
        return response != null && response.statusCode >= 400;
    }

    /**
     * Wraps the raw response in an ApiError and fills it from the response body.
     */
    public static VolleyError parseNetworkResponse(NetworkResponse response, Gson gson) {
        return parseApiError(new ApiError(response), gson);
    }

    /**
     * Parses errors according to the error definitions of spica api
     *
     * @param networkError The network response
     * @return the exception including the parsed errors
     */
    public static VolleyError parseApiError(ApiError networkError, Gson gson) {
        try {
            if (networkError != null && networkError.networkResponse != null) {

                String bodyAsString = SpicaResponseParser.parseResponseBody(networkError.networkResponse);
                // The body is first read as a wrapper with an error field. If that field is
                // missing, the same body is read as a bare error description.
                ErrorResponse errorResponse = gson.fromJson(bodyAsString, ErrorResponse.class);

                if (errorResponse != null && errorResponse.error != null) {
                    networkError.fillInErrorData(errorResponse.error.statusCode, errorResponse.error.errorId, errorResponse.error.message);
                } else {
                    ErrorDescription error = gson.fromJson(bodyAsString, ErrorDescription.class);
                    // Gson returns null for an empty body, which ends in a ParseError.
                    if (error != null) {
                        networkError.fillInErrorData(error.statusCode, error.errorId, error.message);
                    } else {
                        return new ParseError(networkError.networkResponse);
                    }
                }

            } else {
                return new ParseError(new NullPointerException("apiError or apiError.networkResponse was null"));
            }
        } catch (UnsupportedEncodingException e) {
            ApteligentManager.logHandledException(e);
            return new ParseError(e);
        } catch (JsonSyntaxException e) {
            ApteligentManager.logHandledException(e);
            return new ParseError(e);
        }

        // On success the same ApiError instance is returned, now filled with status, id and
        // message.
        return networkError;
    }

}
