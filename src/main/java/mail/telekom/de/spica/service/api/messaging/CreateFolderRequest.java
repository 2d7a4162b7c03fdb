/*
 * Creates a folder with a PUT to the folder's URL and reports the server's boolean answer. The
 * constructor builds a header map that gets failIfExists=true, and an exception while doing so is
 * only logged, so the request is still built. Replies are parsed into a BooleanResponse and are
 * not cached.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.data.BooleanResponse;

public class CreateFolderRequest extends MessagingApiRequest<Boolean> {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.t-online.de/spica/") + "rest/messaging/v1/folders/{{folderPath}}";

    // JSON parser
    public final Gson gson = new Gson();

    public CreateFolderRequest(String folderPath, Response.Listener<Boolean> responseListener, Response.ErrorListener errorListener) {
       // This is the same URL that DeleteFolderRequest uses. Only the PUT method makes it a
       // create.
       super(Request.Method.PUT, URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)), responseListener, errorListener);
        try {
            Map<String, String> params = new TreeMap<String, String>();
            // The map is handed to setHeaders first and filled afterwards, so failIfExists is put
            // into that same map object.
            setHeaders(params);
            params.put("failIfExists", "true");
        } catch (Exception ex) {
            // Any exception is logged under the "spica" tag and its stack trace is printed, and
            // construction continues.
            Logger.debug("spica","Error " + ex.getMessage());
            ex.printStackTrace();
        }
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
            return Response.success(booleanResponse.value, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
