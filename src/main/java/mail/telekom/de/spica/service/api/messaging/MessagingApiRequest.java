/*
 * Common base of the messaging requests (message fetch, searches, EMIG validation); it only passes
 * method, URL and listeners on to ApiRequest.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.Response;

import mail.telekom.de.spica.service.api.ApiRequest;

/**
 * Base class for requests to the messaging API.
 */
public abstract class MessagingApiRequest<T> extends ApiRequest<T> {

	public MessagingApiRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
}
