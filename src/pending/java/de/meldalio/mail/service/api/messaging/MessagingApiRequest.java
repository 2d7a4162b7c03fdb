/*
 * Package-private base for these messaging requests; it only forwards the method, URL and
 * listeners to ApiRequest.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import de.meldalio.mail.service.api.ApiRequest;

/**
 * Base request for messaging API
 * 
 */
abstract class MessagingApiRequest<T> extends ApiRequest<T>
{
	MessagingApiRequest(int method, String url,
			Listener<T> responseListener, ErrorListener errorListener)
	{
		super(method, url, responseListener, errorListener);
	}
}
