/*
 * Cancels an existing notification subscription by its id. The request goes out as a POST to the
 * same URL that the subscribe request uses, carrying an X-HTTP-Method-Override header of DELETE.
 * Its JSON body holds only the subscription id. The reply is read as a NotificationResponse, and
 * API errors are rewritten by SpicaErrorParser.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.NotificationResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class NotificationUnsubscribeRequest extends MessagingApiRequest<NotificationResponse> {

	/**
	 * Gson serializes this as a single-field object, for example {"subscriptionId":"abc"} for the
	 * id "abc".
	 */
	private class NotificationBody {

		@SerializedName("subscriptionId")
		private String subscriptionId = "";
	}
	private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/notification/notification-subscription";
	private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

	private final Gson gson = new Gson();

	private final NotificationBody body = new NotificationBody();

	public NotificationUnsubscribeRequest(String subscriptionId, Response.Listener<NotificationResponse> responseListener, Response.ErrorListener errorListener) {
		super(Method.POST, URL, responseListener, errorListener);
		// The transport method stays POST, and this header asks the server to handle the call as a
		// DELETE.
		putHeader("X-HTTP-Method-Override", "DELETE");
		body.subscriptionId = subscriptionId;
	}

	@Override
	public String getBodyContentType() {
		return "application/json";
	}

	@Override
	public byte[] getBody() {
		return gson.toJson(body).getBytes(CHARSET_UTF8);
	}

	@Override
	protected Response<NotificationResponse> parseNetworkResponse(NetworkResponse response) {
		Response<NotificationResponse> result;
		try {
			String jsonString = SpicaResponseParser.parseResponseBody(response);
			result = Response.success(gson.fromJson(jsonString, NotificationResponse.class), null);
		} catch (UnsupportedEncodingException e) {
			// Both catch branches report the exception and hand a ParseError to the error
			// listener; they differ only in the type of exception they catch.
			ApteligentManager.logHandledException(e);
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			ApteligentManager.logHandledException(e);
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			volleyError = SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson);
		}
		return volleyError;
	}

}
