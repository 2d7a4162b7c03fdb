/*
 * Stores a new display name as an account preference. The name is kept from the constructor and
 * placed into a SetDisplayNameRequestBody only when getBody runs. Both getBody and
 * parseNetworkResponse write debug logs tagged with the account name from getEmmaAccount. The
 * reply is read as a DisplayName, and API errors are rewritten by SpicaErrorParser.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.model.authentication.DisplayName;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.SetDisplayNameRequestBody;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Volley request to set a new display name for an account
 */
public class SetDisplayNameRequest extends MessagingApiRequest {

	private static final String URL = "https://mail-api.example/spica/rest/preferences/v1/preferences/lisa.send.realname";

	private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

	private static final String TAG = SetDisplayNameRequest.class.getSimpleName();

	private final Gson gson = new Gson();

	/**
	 * Reused across getBody calls; each call overwrites both of the fields it sets before
	 * serializing.
	 */
	private final SetDisplayNameRequestBody requestBody = new SetDisplayNameRequestBody();

	private final String displayName;

	public SetDisplayNameRequest(String displayName, Response.Listener<DisplayName> responseListener, Response.ErrorListener errorListener) {
		super(Method.POST, URL, responseListener, errorListener);
		this.displayName = displayName;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		Response volleyResponse = null;
		try {
			LogWrapper.d(TAG, "Response [" + getEmmaAccount().name + "]: " + SpicaResponseParser.parseResponseBody(response));
			// The decoded reply is read by Gson as a DisplayName and delivered uncached; only
			// encoding failures are caught.
			volleyResponse = Response.success(gson.fromJson(SpicaResponseParser.parseResponseBody(response), DisplayName.class), null);
		} catch (UnsupportedEncodingException e) {
			ApteligentManager.logHandledException(e);
			volleyResponse = Response.error(new ParseError(e));
		}
		return volleyResponse;
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			// The error is replaced only when SpicaErrorParser recognizes it as an API error; any
			// other error passes through unchanged.
			volleyError = SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson);
		}
		return volleyError;
	}

	@Override
	public String getBodyContentType() {
		return "application/json";
	}

	@Override
	public byte[] getBody() {

		// The preference key written here is the same string that ends the URL, so the path and
		// the body refer to the same preference.
		requestBody.name = "lisa.send.realname";
		requestBody.txtValue = displayName;
		LogWrapper.d(TAG, "Request [" + getEmmaAccount().name + "]: " + gson.toJson(requestBody));
		return gson.toJson(requestBody).getBytes(CHARSET_UTF8);
	}
}
