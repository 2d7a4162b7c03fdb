/*
 * Deletes a list of messages in one folder. Callers set the ids with setMessageIds and can set the
 * force flag, and getBody serialises the DeleteMessageRequestBody as UTF-8 JSON. The request waits
 * up to two minutes and is never retried. The reply's per-message booleans are returned as a map.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.data.DeleteMessageRequestBody;
import mail.telekom.de.spica.service.internal.spica.data.MultiBooleanResponse;

public class DeleteMessagesRequest extends MessagingApiRequest<Map<String, Boolean>> {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.t-online.de/spica/") + "rest/messaging/v1.1/emails/{{folderPath}}";
    /**
     * 2 * 60 * 1000 = 120000 ms, which is two minutes.
     */
    public static final int TIMEOUT_DELETE_REQUEST = 2 * 60 * 1000;
    /**
     * With zero retries the delete is sent once, and a timeout is reported as an error instead of
     * being sent again.
     */
    public static final int RETRY_COUNT_DELETE_REQUEST = 0;

    public final Gson gson;
    public final DeleteMessageRequestBody requestBody;

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public DeleteMessagesRequest(String folderPath, Response.Listener<Map<String, Boolean>> responseListener, Response.ErrorListener errorListener) {
        // force defaults to false.
        this(folderPath, false, responseListener, errorListener);
    }

    public DeleteMessagesRequest(String folderPath, boolean dataChanged, Response.Listener<Map<String, Boolean>> responseListener, Response.ErrorListener errorListener) {
        // sent as POST; the actual DELETE method is given in the 'X-HTTP-Method-Override' header
        super(Request.Method.POST, URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)), responseListener, errorListener);

        putHeader("X-HTTP-Method-Override", "DELETE");

        gson = new Gson();
        requestBody = new DeleteMessageRequestBody();

        // dataChanged is written straight into the body's force flag.
        setForce(dataChanged);
    }

    @Override
    public byte[] getBody() {
        // Gson writes the body at send time, so ids and force set after construction but before
        // sending are included.
        String json = gson.toJson(requestBody);

        return json.getBytes(CHARSET_UTF8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public int getRequestTimeout() {
        return TIMEOUT_DELETE_REQUEST;
    }

    @Override
    public int getMaxRetryCount() {
        return RETRY_COUNT_DELETE_REQUEST;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            return SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson);
        }

        return volleyError;
    }

    @Override
    public Response<Map<String, Boolean>> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = SpicaResponseParser.parseResponseBody(response);

            MultiBooleanResponse booleanResponse = gson.fromJson(json, MultiBooleanResponse.class);

            // An empty reply gives an empty map and counts as success, not as an error.
            if(booleanResponse == null) {
                return Response.success(Collections.<String, Boolean>emptyMap(), null);
            }

            // The per-message booleans are converted by MultiBooleanResponse.toMap.
            return Response.success(booleanResponse.toMap(), null);
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    public void setForce(boolean force) {
        requestBody.force = force;
    }

    public void setMessageIds(List<String> messageIds) {
        // The caller's list is stored by reference, so changes to it before getBody runs are sent.
        requestBody.ids = messageIds;
    }
}
