/*
 * Base for POST requests that set flags on messages in one folder. Callers add message and flag
 * pairs with addFlagValueForMessage, then Volley calls getBody, which serialises the accumulated
 * FlagMessageRequest as UTF-8 JSON. Subclasses supply parseNetworkResponse and can use
 * parseFlagMessageResponse to turn the reply into a MultiBooleanResponse, while API errors are
 * converted by SpicaErrorParser using the shared Gson.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.mail.model.messaging.Flag;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.data.FlagMessageRequest;
import mail.telekom.de.spica.service.internal.spica.data.MultiBooleanResponse;

public abstract class BaseFlagMessageRequest<T> extends MessagingApiRequest<T> {

    /**
     * The folder path replaces the {{folderPath}} placeholder after encoding with
     * UrlEncoder.encode20. The base URL comes from a system property that is read when the class
     * is loaded.
     */
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.t-online.de/spica/") + "rest/messaging/v1.1/emails/{{folderPath}}/flags";
    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    // request body
    public FlagMessageRequest requestBody;

    // JSON parser
    public final Gson gson = new Gson();

    public BaseFlagMessageRequest(String folderPath,
                                  Response.Listener<T> responseListener,
                                  Response.ErrorListener errorListener) {
        super(Request.Method.POST, URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)), responseListener, errorListener);
    }

    public void addFlagValueForMessage(String messageUid, Flag flagValue) {
        // The body is created lazily on the first add, so a request with no flags added still has
        // a null requestBody.
        if (requestBody == null) {
            requestBody = new FlagMessageRequest();
        }

        // messageIds and flagValues are parallel lists. Adding ("a", SEEN) and then ("b", SEEN)
        // gives ids [a, b] and values [SEEN, SEEN], so entry i of one belongs to entry i of the
        // other. Duplicates are kept.
        requestBody.messageIds.add(messageUid);
        requestBody.flagValues.add(flagValue.name());
    }

    @Override
    public byte[] getBody() {
        // If nothing was added, requestBody is null and Gson writes the literal null as the body.
        String json = gson.toJson(requestBody);

        return json.getBytes(CHARSET_UTF8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    /**
     * Parse the body of the flag message request and return the response.
     *
     * @param response the volley {@link NetworkResponse}.
     *
     * @return a {@link MultiBooleanResponse}.
     * @throws UnsupportedEncodingException if the encoding of the volley response is unsupported.
     */
    public MultiBooleanResponse parseFlagMessageResponse(NetworkResponse response) throws UnsupportedEncodingException {
        String body = SpicaResponseParser.parseResponseBody(response);

        // Can return null when the body is empty, because Gson yields null then, so callers must
        // check the result.
        return gson.fromJson(body, MultiBooleanResponse.class);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            return SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, this.gson);
        }

        return volleyError;
    }
}
