/*
 * Shared base for POST requests that set flag values on messages inside one folder. A subclass
 * calls addFlagValueForMessage once per message to fill the request body, getBody serializes that
 * body as UTF-8 JSON, and parseFlagMessageResponse gives the subclass the per-message boolean
 * results to turn into its own T. Error responses recognized as API errors are parsed with this
 * class's Gson instance.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.mail.model.messaging.Flag;
import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.FlagMessageRequest;
import de.meldalio.mail.service.internal.spica.data.MultiBooleanResponse;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Abstract base class for flag message request
 */
public abstract class BaseFlagMessageRequest<T> extends MessagingApiRequest<T> {

    private final static String URL = "https://spica.mail.example/spica/rest/messaging/v1.1/emails/{{folderPath}}/flags";
    private final static Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    // package-private members
    FlagMessageRequest requestBody;

    // members
    private final Gson gson = new Gson();

    BaseFlagMessageRequest(String relativeFolderPath, Listener<T> listener, ErrorListener errorListener) {
        // replace "{{folderPath}}" in URL
        super(Method.POST, URL.replace("{{folderPath}}", UrlEncoder.encode20(relativeFolderPath)), listener, errorListener);
    }

    void addFlagValueForMessage(String messageId, Flag flag) {
        if (requestBody == null) {
            requestBody = new FlagMessageRequest();
        }

        // Both lists grow in the same call, so index i of messageIds always pairs with index i of
        // flagValues; two calls for ids a and b give messageIds [a, b] and the two flag names in
        // that order. A repeated id is appended again, not merged.
        requestBody.messageIds.add(messageId);
        requestBody.flagValues.add(flag.name());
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

    MultiBooleanResponse parseFlagMessageResponse(NetworkResponse networkResponse) throws UnsupportedEncodingException {
        String jsonString = SpicaResponseParser.parseResponseBody(networkResponse);

        // Gson returns null for an empty body, so callers of this method must handle a null
        // result.
        MultiBooleanResponse response = gson.fromJson(jsonString, MultiBooleanResponse.class);

        return response;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return SpicaErrorParser.isApiError(volleyError.networkResponse) ? SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson) : volleyError;
    }
}
