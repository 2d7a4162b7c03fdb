/*
 * Stores the account's outgoing display name as the lisa.send.realname preference by POSTing a
 * SetDisplayNameRequestBody and reading the reply as a DisplayName. The constructor only keeps the
 * name. getBody copies it into the shared requestBody, so the body is filled when the request is
 * sent, not when it is built. The request JSON and the response text are both logged, tagged with
 * the account name from getEmmaAccount.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import mail.telekom.de.model.authentication.DisplayName;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.data.SetDisplayNameRequestBody;

public class SetDisplayNameRequest extends MessagingApiRequest {

    /**
     * The preference key appears both in this URL path and in the body's name field set in
     * getBody; the two must stay the same.
     */
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://api.mail.example/spica/") + "rest/preferences/v1/preferences/lisa.send.realname";

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public static final String TAG = SetDisplayNameRequest.class.getSimpleName();

    public final Gson gson = new Gson();

    public final String displayName;

    public final SetDisplayNameRequestBody requestBody = new SetDisplayNameRequestBody();

    public SetDisplayNameRequest(String displayName, Response.Listener<DisplayName> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);

        this.displayName = displayName;
    }

    @Override
    public byte[] getBody() {
        // Each call rewrites the same two fields from fixed values, so repeated calls produce the
        // same JSON.
        requestBody.name = "lisa.send.realname";
        requestBody.txtValue = displayName;
        // Serialises the body twice, once for the log line and once for the bytes that are sent.
        Logger.log(TAG, "Request [" + getEmmaAccount().getName() + "]: " + gson.toJson(requestBody));
        return gson.toJson(requestBody).getBytes(CHARSET_UTF8);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        if (SpicaErrorParser.isApiError(error.networkResponse)) {
            // Reuses the instance's gson to turn a recognised API error into a VolleyError; any
            // other error passes through unchanged.
            return SpicaErrorParser.parseNetworkResponse(error.networkResponse, gson);
        } else {
            return error;
        }
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // parseResponseBody runs twice, once for the log line and once as the input to Gson.
            Logger.log(TAG, "Response [" + getEmmaAccount().getName() + "]: " + SpicaResponseParser.parseResponseBody(networkResponse));
            DisplayName response = gson.fromJson(SpicaResponseParser.parseResponseBody(networkResponse), DisplayName.class);
            return Response.success(response, null);
        } catch (UnsupportedEncodingException ex) {
            return Response.error(new ParseError(ex));
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }
}
