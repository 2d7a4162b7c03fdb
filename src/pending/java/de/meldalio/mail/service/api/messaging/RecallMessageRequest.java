/*
 * Asks the server to undo a message that was just sent, identified by its undo token. The
 * constructor stores the token and sets a storeMessage header. getBody wraps the token in a
 * one-entry JSON map, and the reply is parsed into a RecallMessageResponse, with API errors
 * rewritten by SpicaErrorParser.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.RecallMessageResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request for discarding a previously sent message by its undo token.
 */
public class RecallMessageRequest extends MessagingApiRequest {

	private static final String KEY_STORE_MESSAGE = "storeMessage";
	private static final String KEY_UNDO_TOKEN = "undoToken";

	private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/emails/undo";
	private static final String TAG = RecallMessageRequest.class.getSimpleName();

	private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

	private final Gson gson = new Gson();

	/**
	 * Written into the body under the undoToken key; it stays null when the constructor receives
	 * null.
	 */
	private String mUndoId;

	public RecallMessageRequest(String undoId, Response.Listener responseListener, Response.ErrorListener errorListener) {
		super(Method.POST, URL, responseListener, errorListener);
		// The header and the token are set together, so a null id leaves both of them unset.
		if (undoId != null) {
			putHeader(KEY_STORE_MESSAGE, "true");
			mUndoId = undoId;
		}
	}

	@Override
	public String getBodyContentType() {
		return "application/json";
	}

	@Override
	public byte[] getBody() {
		LogWrapper.d(TAG, KEY_UNDO_TOKEN + " " + mUndoId);
		// A new map is built on each call. For example, the token "t1" yields {"undoToken":"t1"},
		// encoded as UTF-8.
		Map<String, String> body = new HashMap<>();
		body.put(KEY_UNDO_TOKEN, mUndoId);
		return gson.toJson(body).getBytes(CHARSET_UTF8);
	}

	@Override
	protected Response<RecallMessageResponse> parseNetworkResponse(NetworkResponse response) {
		Response<RecallMessageResponse> result;
		try {
			String jsonString = SpicaResponseParser.parseResponseBody(response);
			// Only encoding failures are caught here. A parsed response is passed to the listener
			// without a cache entry.
			result = Response.success(gson.fromJson(jsonString, RecallMessageResponse.class), null);
		} catch (UnsupportedEncodingException e) {
			ApteligentManager.logHandledException(e);
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			// Error parsing uses a fresh Gson instance instead of the gson field.
			volleyError = SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, new Gson());
		}
		return volleyError;
	}

}
