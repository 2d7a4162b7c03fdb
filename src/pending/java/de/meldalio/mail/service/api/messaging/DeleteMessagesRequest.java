package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.DeleteMessageRequestBody;
import de.meldalio.mail.service.internal.spica.data.MultiBooleanResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This message sends a POST request to delete messages.
 * <p>
 * Important: It only makes use of the X-HTTP-Method-Override: DELETE http header, NOT of the HTTP DELETE url method.
 */
public class DeleteMessagesRequest extends MessagingApiRequest<Map<String, Boolean>> {

    private final static String URL_SINGLE = "https://spica.mail.example/spica/rest/messaging/v1.1/emails/{{folderPath}}";
    private final static Charset CHARSET_UTF8 = Charset.forName("UTF-8");
    /**
     * A delete may take up to 120000 ms, which is two minutes.
     */
    private final static int TIMEOUT_DELETE_REQUEST = 120000;
    /**
     * Returned by getMaxRetryCount; 0 means a failed delete is not retried.
     */
    private final static int RETRY_COUNT_DELETE_REQUEST = 0;


    private final Gson gson = new Gson();
    private final DeleteMessageRequestBody requestBody = new DeleteMessageRequestBody();

    /**
     * Private, so callers always start with force false and must call setForce to change it.
     */
    private DeleteMessagesRequest(String folderPath, boolean force,
                                  Listener<Map<String, Boolean>> okListener, ErrorListener errorListener) {
        // replace "{{folderPath}}" in URL
        super(Method.POST, URL_SINGLE.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)), okListener, errorListener);

        // The request is sent as POST; this header asks the server to handle it as DELETE.
        putHeader("X-HTTP-Method-Override", "DELETE");

        this.setForce(force);
    }

    /**
     * Creates a new DeleteMessagesRequest.
     *
     * @param okListener    A Listener that can be called if the deletion was successful
     * @param errorListener A listener that can be called if the deletion failed.
     */
    public DeleteMessagesRequest(String folderPath,
                                 Listener<Map<String, Boolean>> okListener, ErrorListener errorListener) {
        this(folderPath, false, okListener, errorListener);
    }

    public void setForce(boolean force) {
        requestBody.force = force;
    }

    /**
     * Sets a list of message ids that should be deleted.
     *
     * @param messageIds The message Ids of all messages that should be deleted.
     */
    public void setMessageIds(List<String> messageIds) {
        // Stores the caller's list itself, so later changes to that list before the body is built
        // end up in the body.
        requestBody.ids = messageIds;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        String serializedJson = gson.toJson(requestBody);
        return serializedJson.getBytes(CHARSET_UTF8);
    }

    @Override
    protected Response<Map<String, Boolean>> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = SpicaResponseParser.parseResponseBody(response);

            MultiBooleanResponse responses = gson.fromJson(jsonString, MultiBooleanResponse.class);

            // Gson returns null for an empty body, which yields an empty map rather than an error.
            return responses != null ? Response.success(responses.toMap(), null) : Response.success(Collections.<String, Boolean>emptyMap(), null);


        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            ApteligentManager.logHandledException(e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // API errors are parsed with this request's Gson; any other error is returned unchanged.
        return SpicaErrorParser.isApiError(volleyError.networkResponse) ? SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson) : volleyError;
    }

    @Override
    public int getMaxRetryCount() {
        return RETRY_COUNT_DELETE_REQUEST;
    }

    @Override
    public int getRequestTimeout() {
        return TIMEOUT_DELETE_REQUEST;
    }
}
