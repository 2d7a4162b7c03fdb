/*
 * Builds a POST that moves a list of messages into another folder and turns the server's reply
 * into a map of Boolean results. The caller constructs it with the source folder path, then fills
 * the shared requestBody through setMessageIds and setTargetFolder. getBody serialises that body
 * with Gson only when it is called, so whatever the setters wrote by then is what gets sent. API
 * errors that SpicaErrorParser recognises are wrapped in MessagingApiError before parsing; any
 * other error passes through unchanged.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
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
import mail.telekom.de.spica.service.internal.spica.data.MoveMessagesRequestBody;
import mail.telekom.de.spica.service.internal.spica.data.MultiBooleanResponse;

public class MoveMessagesRequest extends MessagingApiRequest<Map<String, Boolean>> {

    /**
     * Two minutes in milliseconds: 2 × 60 × 1000 = 120000, the value getRequestTimeout returns.
     */
    public static final int TIMEOUT_MOVE_REQUEST = 2 * 60 * 1000;  // 2 Minutes

    /**
     * The base URL comes from a system property when it is set, otherwise from the fallback; the
     * constructor replaces the {{folderPath}} placeholder.
     */
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://api.mail.example/spica/") + "rest/messaging/v1.1/emails/{{folderPath}}/move";

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public final Gson gson = new Gson();

    public final MoveMessagesRequestBody requestBody = new MoveMessagesRequestBody();

    public MoveMessagesRequest(String folderPath, Response.Listener<Map<String, Boolean>> listener, Response.ErrorListener errorListener) {
        // Only the source folder goes into the URL, after passing through UrlEncoder.encode20; the
        // ids and the target folder travel in the JSON body.
        super(Method.POST, URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)), listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        // The body is serialised on each call, so setMessageIds and setTargetFolder must run
        // before the request is sent.
        return gson.toJson(requestBody).getBytes(CHARSET_UTF8);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            MessagingApiError apiError = new MessagingApiError(volleyError.networkResponse);
            return SpicaErrorParser.parseApiError(apiError, gson);
        } else {
            return volleyError;
        }
    }

    @Override
    public Response<Map<String, Boolean>> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            String jsonString = SpicaResponseParser.parseResponseBody(networkResponse);
            // Gson returns null for an empty body; the next line turns that case into a success
            // with an empty map rather than an error.
            MultiBooleanResponse response = gson.fromJson(jsonString, MultiBooleanResponse.class);
            return response != null?
                    Response.success(response.toMap(), null):
                    Response.success(Collections.<String, Boolean>emptyMap(), null);
        } catch (UnsupportedEncodingException | JsonSyntaxException ex) {
            // A decoding failure and malformed JSON both reach the error listener as a Volley
            // ParseError.
            return Response.error(new ParseError(ex));
        }
    }

    public void setMessageIds(List<String> ids) {
        requestBody.ids = ids;
    }

    public void setTargetFolder(String folder) {
        // Writes through the targetFolder object that the body already holds, calling setPath on
        // it rather than replacing it.
        requestBody.targetFolder.setPath(folder);
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public int getRequestTimeout() {
        return TIMEOUT_MOVE_REQUEST;
    }
}
