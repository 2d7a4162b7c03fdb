/*
 * Cancels a push-notification subscription by sending a JSON body that holds only the subscription
 * id. It goes to the same endpoint, with the same POST method, that NotificationSubscribeRequest
 * uses. The X-HTTP-Method-Override header set to DELETE is what asks the server to treat the call
 * as a deletion while it still travels as a POST with a body. Responses and API errors are handled
 * the same way as in the subscribe request.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.data.NotificationResponse;

public class NotificationUnsubscribeRequest extends MessagingApiRequest<NotificationResponse> {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://api.mail.example/spica/") + "rest/messaging/v1/notification/notification-subscription";

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public final Gson gson = new Gson();

    public final NotificationBody body = new NotificationBody();

    public NotificationUnsubscribeRequest(String subscriptionId,
                                        Response.Listener<NotificationResponse> listener,
                                        Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);

        // URL and method are identical to the subscribe call, so this header is what tells the two
        // apart.
        this.putHeader("X-HTTP-Method-Override", "DELETE");
        // A null id replaces the empty-string default, and Gson's default settings then leave the
        // field out of the body.
        this.body.subscriptionId = subscriptionId;
    }

    @Override
    public byte[] getBody() {
        String json = gson.toJson(body);
        return json.getBytes(CHARSET_UTF8);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        if (SpicaErrorParser.isApiError(error.networkResponse)) {
            return SpicaErrorParser.parseNetworkResponse(error.networkResponse, gson);
        } else {
            return error;
        }
    }

    @Override
    public Response<NotificationResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            String responseString = SpicaResponseParser.parseResponseBody(networkResponse);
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

    /**
     * Holds the single subscriptionId field; the private constructor means only the enclosing
     * request creates it.
     */
    public class NotificationBody {

        @SerializedName("subscriptionId")
        public String subscriptionId = "";

        private NotificationBody() {}

    }
}
