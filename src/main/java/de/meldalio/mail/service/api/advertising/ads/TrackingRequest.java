/*
 * Sends an uncached GET to a tracking URL and hands the raw response body, as a string, to an
 * optional listener. Errors go to the error listener through deliverError. There the log line and
 * the listener call each sit in their own try block, so an exception in one is printed and does
 * not stop the other.
 */
package de.meldalio.mail.service.api.advertising.ads;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

/**
 *
 * Request for tracking server.
 */
public class TrackingRequest extends Request<String> {
	
	private static final String TAG = TrackingRequest.class.getSimpleName();
	
	private final Response.Listener<String> listener;
	
	public TrackingRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		LogWrapper.e("URL", url);
		this.listener = listener;
		setShouldCache(false);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decoded with the platform default charset. A null cache entry is passed because this
			// request never caches.
			String body = new String(response.data);
			LogWrapper.d(TAG, "Tracking request success. Url: " + getUrl() + " response: " + body);
			return Response.success(body, null); 
		} catch (Exception e) {
			ApteligentManager.logHandledException(e);
			return Response.error(new ParseError(e));	
		}
	}
	
	@Override
	protected void deliverResponse(String response) {
		// With no listener the body is simply dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
	
	@Override
	public void deliverError(VolleyError error) {
		try {
			LogWrapper.d("(request) ", "Error: "+error.getMessage().toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		try {
			Response.ErrorListener errorListener = getErrorListener();
			if (errorListener != null) {
				errorListener.onErrorResponse(error);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
