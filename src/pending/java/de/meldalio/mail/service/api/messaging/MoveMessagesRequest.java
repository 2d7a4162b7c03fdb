/*
 * Builds a POST that moves a set of messages out of one folder into another, and turns the reply
 * into a map of per-message results. The source folder goes into the URL when the request is
 * constructed. The message ids and the target folder are set afterwards on a shared request body,
 * which getBody serializes with Gson as UTF-8 JSON, so both setters have to run before the request
 * is sent. Replies go through SpicaResponseParser and MultiBooleanResponse, and API errors are
 * rewritten by SpicaErrorParser.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.MoveMessagesRequestBody;
import de.meldalio.mail.service.internal.spica.data.MultiBooleanResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Volley request for moving messages to a different folder.
 * <p/>
 * The response is a map of message ids to booleans, one entry per message of the request.
 * An empty map is returned if the response body holds no result.
 * <p/>
 * The sent request is a JSON encoded {@link de.meldalio.mail.service.internal.spica.data.MoveMessagesRequestBody}.
 */
public class MoveMessagesRequest extends MessagingApiRequest<Map<String, Boolean>> {

	/**
	 * Returned by getRequestTimeout below for every move request, in place of whatever the base
	 * class would otherwise use.
	 */
	private static final int TIMEOUT_MOVE_REQUEST = 120000;

	private static final String URL = "https://mail-api.example/spica/rest/messaging/v1.1/emails/{{folderPath}}/move";

	private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

	private final Gson gson = new Gson();

	/**
	 * Shared between the two setters and getBody; it is created empty, so anything left unset is
	 * serialized as it was initialized.
	 */
	private final MoveMessagesRequestBody requestBody = new MoveMessagesRequestBody();

	public MoveMessagesRequest(String sourceFolderPath, Response.Listener<Map<String, Boolean>> responseListener, Response.ErrorListener errorListener) {
		// Only the source folder is part of the URL; the target folder travels in the JSON body.
		super(Method.POST, URL.replace("{{folderPath}}", UrlEncoder.encode20(sourceFolderPath)), responseListener, errorListener);

	}

	@Override
	public int getRequestTimeout() {
		return TIMEOUT_MOVE_REQUEST;
	}

	public void setMessageIds(List<String> messageIds) {
		requestBody.ids = messageIds;
	}

	public void setTargetFolder(String targetFolderPath) {
		requestBody.targetFolder.setPath(targetFolderPath);
	}

	@Override
	public String getBodyContentType() {
		return "application/json";
	}

	@Override
	public byte[] getBody() {
		// The body is serialized anew on each call, so it includes every change the setters have
		// made up to that point.
		return gson.toJson(requestBody).getBytes(CHARSET_UTF8);
	}

	@Override
	protected Response<Map<String, Boolean>> parseNetworkResponse(NetworkResponse response) {
		Response<Map<String, Boolean>> volleyResponse;
		try {
			String jsonString = SpicaResponseParser.parseResponseBody(response);
			MultiBooleanResponse multiBooleanResponse = gson.fromJson(jsonString, MultiBooleanResponse.class);

			// Gson returns null for an empty reply body, so a reply with no content becomes a
			// successful empty map instead of an error; the null cache entry keeps Volley from
			// caching either result.
			if (multiBooleanResponse != null) {
				volleyResponse = Response.success(multiBooleanResponse.toMap(), null);
			} else {
				volleyResponse = Response.success(Collections.<String, Boolean> emptyMap(), null);
			}
		} catch (UnsupportedEncodingException | JsonSyntaxException e) {
			ApteligentManager.logHandledException(e);
			// Undecodable bytes and malformed JSON are both reported as handled exceptions and
			// reach the error listener as a ParseError.
			volleyResponse = Response.error(new ParseError(e));
		}
		return volleyResponse;
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		// The error is replaced only when SpicaErrorParser recognizes the response as an API
		// error, and then it is parsed through a MessagingApiError wrapper; any other error
		// reaches the listener unchanged.
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			volleyError = SpicaErrorParser.parseApiError(new MessagingApiError(volleyError.networkResponse), gson);
		}
		return volleyError;
	}
}
