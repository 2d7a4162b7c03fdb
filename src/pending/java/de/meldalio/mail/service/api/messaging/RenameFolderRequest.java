/*
 * Renames a folder. The current path is encoded into the URL and the new name goes to the base
 * class as the newFolderName query parameter. The reply body is read as a BooleanResponse, and its
 * value field becomes the result passed to the listener.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.BooleanResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;

public class RenameFolderRequest extends MessagingApiRequest<Boolean> {

	private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/folders/{{folderPath}}/rename";

	private final Gson gson = new Gson();

	public RenameFolderRequest(String path, String newFolderName, Response.Listener<Boolean> responseListener, Response.ErrorListener errorListener) {
		super(Method.POST, URL.replace("{{folderPath}}", UrlEncoder.encode20(path)), responseListener, errorListener);
		// The new name is added through the base class as a query parameter, not as part of the
		// URL path.
		putQueryParam("newFolderName", newFolderName);

	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		Response<Boolean> volleyResponse;
		try {
			// The reply is decoded by SpicaResponseParser, read by Gson as a BooleanResponse, and
			// only its value is kept; the result is delivered uncached.
			volleyResponse = Response.success(gson.fromJson(SpicaResponseParser.parseResponseBody(response), BooleanResponse.class).value, null);
		} catch (UnsupportedEncodingException e) {
			ApteligentManager.logHandledException(e);
			volleyResponse = Response.error(new ParseError(e));
		}
		return volleyResponse;
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			// As in the other requests, only a recognized API error is replaced; every other error
			// is passed through unchanged.
			volleyError = SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, new Gson());
		}
		return volleyError;
	}

}
