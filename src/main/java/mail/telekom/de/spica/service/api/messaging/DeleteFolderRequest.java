/*
 * Deletes a folder with an HTTP DELETE to the folder's URL and reports a boolean result. Unlike
 * the clear and create requests, a reply that parses to null counts as success. API errors are
 * converted by SpicaErrorParser, and replies are not cached.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.data.BooleanResponse;

public class DeleteFolderRequest extends MessagingApiRequest<Boolean> {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.t-online.de/spica/") + "rest/messaging/v1/folders/{{folderPath}}";

    // JSON parser
    public final Gson gson = new Gson();

    public DeleteFolderRequest(String folderPath, Response.Listener<Boolean> responseListener, Response.ErrorListener errorListener) {
       super(Request.Method.DELETE, URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)), responseListener, errorListener);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            // Error bodies are parsed with a new Gson instead of the gson field.
            return SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, new Gson());
        }

        return volleyError;
    }

    @Override
    public Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = SpicaResponseParser.parseResponseBody(response);

            BooleanResponse booleanResponse =  gson.fromJson(json, BooleanResponse.class);
            // A null cache entry keeps Volley from caching this reply.
            Cache.Entry cacheEntry = null;

            // Gson returns null for an empty body, so a reply without content is taken as a
            // successful delete and reported as TRUE.
            if (booleanResponse == null) {
                return Response.success(Boolean.TRUE, cacheEntry);
            }

            // Otherwise the server's own value is passed on, and it may be false.
            return Response.success(booleanResponse.value, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
