/*
 * Registers this device for push notifications for one account and parses the server's
 * NotificationResponse. The constructor fills a private NotificationBody with the device id, an
 * optional existing subscription id and a single account-hash custom field. getBody serializes
 * that body with Gson, writes the JSON to the debug log and sends it as UTF-8. Responses and API
 * errors go through SpicaResponseParser and SpicaErrorParser, as in the other messaging requests.
 */
package de.meldalio.mail.service.api.messaging;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.NotificationResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class NotificationSubscribeRequest extends MessagingApiRequest<NotificationResponse> {

	/**
	 * One key/value/type entry in the body's customFields array. The static constants are not
	 * written to the JSON, because Gson skips static fields by default.
	 */
	private class CustomFields {

		public static final String TYPE_URL_PARAM = "URLPARAM";
		public static final String TYPE_INFO = "INFO";

		public static final String CUSTOM_FIELD_ACCOUNT_MD5 = "accountHash";

		@SerializedName("key")
		private String key = "";
		@SerializedName("value")
		private String value = "";
		@SerializedName("type")
		private String type = "";

		public CustomFields(String key, String value, String type) {
			this.key = key;
			this.value = value;
			this.type = type;
		}

	}

	/**
	 * Gson turns this into the request JSON. subscriptionId stays null unless one is given, and
	 * the default Gson leaves null fields out, so a first subscription sends no subscriptionId key
	 * at all.
	 */
	private class NotificationBody {

		@SerializedName("subscriptionId")
		private String subscriptionId = null;
		@SerializedName("uniqueId")
		private String uniqueId = "";
		@SerializedName("targetOs")
		private String targetOs = "AOS";
		@SerializedName("customFields")
		private final List<CustomFields> customFields = new ArrayList<CustomFields>();
	}

	private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/notification/notification-subscription";

	private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

	private static final String TAG = NotificationSubscribeRequest.class.getSimpleName();

	private final Gson gson = new Gson();

	private final NotificationBody body = new NotificationBody();

	public NotificationSubscribeRequest(String accountHash, String deviceId, String subscriptionId,
			Response.Listener<NotificationResponse> responseListener, Response.ErrorListener errorListener) {
		super(Method.POST, URL, responseListener, errorListener);
		// A null or empty id is ignored. For example, passing "" keeps the field null, so the key
		// is omitted from the JSON.
		if (!TextUtils.isEmpty(subscriptionId)) {
			body.subscriptionId = subscriptionId;
		}
		body.uniqueId = deviceId;
		// The account hash is added as a URLPARAM-type custom field, so a request built by this
		// constructor carries exactly one custom field.
		body.customFields.add(new CustomFields(CustomFields.CUSTOM_FIELD_ACCOUNT_MD5, accountHash, CustomFields.TYPE_URL_PARAM));
	}

	@Override
	public String getBodyContentType() {
		return "application/json";
	}

	@Override
	public byte[] getBody() {
		String jsonString = gson.toJson(body);
		// The logged JSON contains the device id and the account hash.
		LogWrapper.d(TAG, jsonString);
		return jsonString.getBytes(CHARSET_UTF8);
	}

	@Override
	protected Response<NotificationResponse> parseNetworkResponse(NetworkResponse response) {
		LogWrapper.d(TAG, "#parseNetworkResponse().");
		Response<NotificationResponse> result;
		try {
			String jsonString = SpicaResponseParser.parseResponseBody(response);
			LogWrapper.d(TAG, "#parseNetworkResponse(). responseString: " + jsonString);
			// A reply body that Gson reads as empty gives a success carrying a null
			// NotificationResponse; as elsewhere, the null cache entry prevents caching.
			result = Response.success(gson.fromJson(jsonString, NotificationResponse.class), null);
		} catch (UnsupportedEncodingException | JsonSyntaxException e) {
			ApteligentManager.logHandledException(e);
			// Both decoding failures and JSON syntax failures are reported and handed to the error
			// listener as a ParseError.
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		LogWrapper.d(TAG, "#parseNetworkResponse(). parseNetworkError: " + volleyError, volleyError);
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			// Unlike MoveMessagesRequest, a recognized API error is parsed straight from the
			// network response, without a MessagingApiError wrapper.
			volleyError = SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson);
		}
		return volleyError;
	}
}
