/*
 * Fetches a single folder by path and returns the Folder taken out of its SingleFolderResponse
 * wrapper. Errors recognised as API errors are parsed by SpicaErrorParser with the same Gson
 * instance. A body that cannot be decoded or is not valid JSON becomes a ParseError.
 */
package mail.telekom.de.spica.service.api.messaging;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.model.messaging.Folder;

import java.io.UnsupportedEncodingException;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.data.SingleFolderResponse;

public class GetFolderRequest extends MessagingApiRequest<Folder> {
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://mail-api.example/") + "rest/messaging/v1/folders/{{folderPath}}";
    public final Gson gson;

    public GetFolderRequest(Context context, String folderPath, Response.Listener<Folder> listener, Response.ErrorListener errorListener) {
        // The folder path is encoded with encode20 before it fills the placeholder.
        super(Method.GET,
            URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)),
            listener,
            errorListener);
        gson = new Gson();
    }

    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        // Responses that are not recognised as API errors keep the original Volley error.
        return SpicaErrorParser.isApiError(networkResponse) ? SpicaErrorParser.parseNetworkResponse(networkResponse, gson) : error;
    }

    @Override
    public Response<Folder> parseNetworkResponse(NetworkResponse response) {
        try {
            final String responseStr = SpicaResponseParser.parseResponseBody(response);
            SingleFolderResponse parsedResponse = gson.fromJson(responseStr, SingleFolderResponse.class);
            // The listener receives only the folder field of the envelope. The cache entry comes
            // from the response headers via SpicaResponseParser.
            return Response.success(parsedResponse.folder, SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
