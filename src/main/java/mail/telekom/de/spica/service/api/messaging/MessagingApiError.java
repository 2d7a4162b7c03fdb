package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;

import mail.telekom.de.spica.service.api.ApiError;

/**
 * Represents an API error returned from the backend.
 */
public class MessagingApiError extends ApiError {

	/**
	 * Adds nothing to ApiError. The type marks errors from the messaging endpoints.
	 */
	public MessagingApiError(NetworkResponse response) {
		super(response);
	}
}
