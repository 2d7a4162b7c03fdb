/*
 * Issues an HTTP DELETE on the folder resource, with the relative path encoded into the URL, and
 * gives the listener the boolean the server returns. Encoding failures become a ParseError, and
 * error responses recognized as API errors are parsed into the app's error type.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.BooleanResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;

/**
 * This request sends a DELETE request to delete a given folder.
 */
public class DeleteFolderRequest extends MessagingApiRequest<Boolean> {

    private final static String URL = "https://spica.mail.example/spica/rest/messaging/v1/folders/{{folderPath}}";
    /**
     * Used for reading the success body only; error parsing creates a separate instance.
     */
    private final Gson gson = new Gson();

    public DeleteFolderRequest(String relativeFolderPath, Listener<Boolean> okListener, ErrorListener errorListener) {
        // replace "{{folderPath}}" in URL
        super(Method.DELETE, URL.replace("{{folderPath}}", UrlEncoder.encode20(relativeFolderPath)), okListener, errorListener);
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = SpicaResponseParser.parseResponseBody(response);

            BooleanResponse booleanResponse = gson.fromJson(jsonString, BooleanResponse.class);

            // No cache entry is attached, so Volley does not cache the delete result.
            return Response.success(booleanResponse.value, null);

        } catch (UnsupportedEncodingException e) {
            // The exception is reported before it is wrapped, so it is logged even though the
            // listener only sees a ParseError.
            ApteligentManager.logHandledException(e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Anything the error parser does not treat as an API error is handed to the listener
        // exactly as Volley produced it.
        return SpicaErrorParser.isApiError(volleyError.networkResponse) ? SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, new Gson()) : volleyError;
    }
}
