/*
 * Base for messaging requests whose responses arrive as streams: the generic Volley parse hook
 * casts the response to InputStreamNetworkResponse and passes it to the subclass's typed parse
 * method.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import de.meldalio.mail.service.api.ApiRequest;
import de.meldalio.mail.service.api.InputStreamNetworkResponse;

public abstract class MessagingApiInputStreamRequest<T> extends ApiRequest<T>
{
	MessagingApiInputStreamRequest(int method, String url,
			Listener<T> responseListener, ErrorListener errorListener)
	{
		super(method, url, responseListener, errorListener);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response)
	{
		// Throws ClassCastException if the network layer delivers a plain NetworkResponse instead
		// of the stream variant.
		return parseNetworkResponse((InputStreamNetworkResponse) response);
	}
	
	protected abstract Response<T> parseNetworkResponse(InputStreamNetworkResponse response);
}
