package mail.telekom.de.spica.service.internal.spica;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import mail.telekom.de.spica.service.api.ApiError;
import mail.telekom.de.spica.service.internal.spica.data.ErrorDescription;
import mail.telekom.de.spica.service.internal.spica.data.ErrorResponse;

/**
 * Utility class for parsing Errors from spica API
 * 
 */
public final class SpicaErrorParser {
	/**
	 * Checks if a network response carries an error.
	 * 
	 * @param networkResponse
	 *            The network response from the HTTP request
	 * @return True if the response has an HTTP status code of 400 or above,
	 *         otherwise false.
	 */
	public static boolean isApiError(final NetworkResponse networkResponse) {
		// A null response never counts as an error. Any status of 400 or above, 5xx included, is
		// treated as an API error.
		return (networkResponse != null) && (networkResponse.statusCode >= 400);
	}

	/**
	 * Wraps the raw response in a new ApiError and delegates. The result is either that ApiError
	 * filled with error data, or a ParseError.
	 */
	public static VolleyError parseNetworkResponse(final NetworkResponse networkResponse,
			final Gson gson) {
		// Create a temporary ApiError instance out of the network response that
		// will be used for further parsing and pass it to parseApiError().
		return parseApiError(new ApiError(networkResponse), gson);
	}

	/**
	 * Fills in the error data into an ApiError object and then returns it.
	 * 
	 * @param apiError
	 *            An {@link ApiError} (something went wrong so no success) that
	 *            holds the result of the request.
	 * @param gson
	 *            The GSON instance to use for parsing JSON data.
	 * @return A VolleyError instance filled with API error data like the HTTP
	 *         status code, the API specific error ID and a description with a
	 *         detail error message.
	 */
	public static VolleyError parseApiError(final ApiError apiError, final Gson gson) {
		try {
			if (apiError != null) {
				if (apiError.networkResponse != null) {
					// Decoded with the charset named in Content-Type. An unknown charset throws
					// UnsupportedEncodingException, which the catch below turns into a ParseError.
					final String networkResponseBody = SpicaResponseParser.parseResponseBody(
							apiError.networkResponse);

					// ---- CHECK CASE 1 ----
					final ErrorResponse errorResponse = gson.fromJson(networkResponseBody, ErrorResponse.class);
					// Use this ErrorResponse instance to store its error data
					// (status code etc.) in the ApiError instance
					if ((errorResponse != null) && (errorResponse.error != null)) {
						// Case 1 expects the details nested under an "error" field. A body that
						// parses but lacks that field falls through to case 2.
						apiError.fillInErrorData(errorResponse.error.statusCode, errorResponse.error.errorId,
								errorResponse.error.message);
					} else {
						// ---- CHECK CASE 2 ----
						final ErrorDescription errorDescription = gson.fromJson(networkResponseBody,
								ErrorDescription.class);
						// Gson returns null for an empty body or JSON null, and only then is the
						// catch-all reached. Any other JSON object yields an ErrorDescription,
						// possibly with unset fields.
						if (errorDescription != null) {
							apiError.fillInErrorData(errorDescription.statusCode, errorDescription.errorId,
									errorDescription.message);
						} else {
							// ---- CATCH ALL ELSE ----
							// Something went wrong beyond the known error
							// types so return ParseError
							return new ParseError(apiError.networkResponse);
						}
					}
				} else {
					// No response from the server; wrap NPE into a ParseError
					return new ParseError(new NullPointerException("apiError or apiError.networkResponse was null"));
				}
			} else {
				// No error given; wrap NPE into a ParseError
				return new ParseError(new NullPointerException("apiError or apiError.networkResponse was null"));
			}

		} catch (UnsupportedEncodingException | JsonSyntaxException e) {
			// Malformed JSON and unsupported charsets are returned as a ParseError instead of
			// being thrown.
			return new ParseError(e);
		}
		// The same ApiError instance is returned, now carrying status code, error id and message.
		return apiError;
	}

}
