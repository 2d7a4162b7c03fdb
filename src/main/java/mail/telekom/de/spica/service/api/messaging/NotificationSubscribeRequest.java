/*
 * Registers a push-notification subscription by POSTing a JSON body that carries a device unique
 * id, a target OS tag and one custom field holding the account hash. The constructor fills the
 * inner NotificationBody once. getBody serialises and logs it, and the reply is parsed into a
 * NotificationResponse. An earlier subscription id is sent only when it is non-empty; otherwise
 * the field stays null, and Gson's default settings leave it out of the JSON.
 */
package mail.telekom.de.spica.service.api.messaging;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.data.NotificationResponse;

public class NotificationSubscribeRequest extends MessagingApiRequest<NotificationResponse> {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://api.mail.example/spica/") + "rest/messaging/v1/notification/notification-subscription";

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public static final String TAG = NotificationSubscribeRequest.class.getSimpleName();

    public final Gson gson = new Gson();

    public final NotificationBody body = new NotificationBody();

    public NotificationSubscribeRequest(String accountHash,
                                        String uniqueId,
                                        String subscriptionId,
                                        Response.Listener<NotificationResponse> listener,
                                        Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);

        // TextUtils.isEmpty is true for both null and "", so neither of them replaces the null
        // default.
        if (!TextUtils.isEmpty(subscriptionId)) {
            this.body.subscriptionId = subscriptionId;
        }
        this.body.uniqueId = uniqueId;
        // The constructor adds exactly one custom field, the account hash, and tags it with the
        // URL-parameter type.
        this.body.customFields.add(new CustomFields(
                CustomFields.CUSTOM_FIELD_ACCOUNT_MD5,
                accountHash,
                CustomFields.TYPE_URL_PARAM));
    }

    @Override
    public byte[] getBody() {
        String json = gson.toJson(body);
        Logger.log(TAG, json);
        return json.getBytes(CHARSET_UTF8);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        Logger.log(TAG, "#parseNetworkResponse(). parseNetworkError: " + error, error);
        if (SpicaErrorParser.isApiError(error.networkResponse)) {
            // Hands the raw network response straight to SpicaErrorParser.parseNetworkResponse,
            // unlike MoveMessagesRequest, which wraps it in MessagingApiError first.
            return SpicaErrorParser.parseNetworkResponse(error.networkResponse, gson);
        } else {
            return error;
        }
    }

    @Override
    public Response<NotificationResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        Logger.log(TAG, "#parseNetworkResponse().");
        try {
            String responseString = SpicaResponseParser.parseResponseBody(networkResponse);
            Logger.log(TAG, "#parseNetworkResponse(). responseString: " + responseString);
            // Gson returns null for an empty body, and that null is handed to the listener as a
            // success.
            NotificationResponse response = gson.fromJson(responseString, NotificationResponse.class);
            return Response.success(response, null);
        } catch (UnsupportedEncodingException | JsonSyntaxException ex) {
            // A decoding failure and malformed JSON both reach the error listener as a ParseError.
            return Response.error(new ParseError(ex));
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    public class NotificationBody {

        @SerializedName("subscriptionId")
        public String subscriptionId = null;

        @SerializedName("uniqueId")
        public String uniqueId = "";

        /**
         * The OS tag sent with this subscription; the constructor leaves it unchanged.
         */
        @SerializedName("targetOs")
        public String targetOs = "AOS";

        @SerializedName("customFields")
        public final List<CustomFields> customFields = new ArrayList<>();

        private NotificationBody() {}

    }

    /**
     * A key/value/type triple that Gson writes as one object in the customFields array.
     */
    public class CustomFields {

        public static final String CUSTOM_FIELD_ACCOUNT_MD5 = "accountHash";

        public static final String TYPE_INFO = "INFO";

        public static final String TYPE_URL_PARAM = "URLPARAM";

        @SerializedName("key")
        public String key;

        @SerializedName("value")
        public String value;

        @SerializedName("type")
        public String type;

        public CustomFields(String key, String value, String type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }

    }
}
