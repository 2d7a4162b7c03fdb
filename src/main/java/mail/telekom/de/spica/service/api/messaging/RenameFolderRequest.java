/*
 * Renames a mail folder with a POST. The current folder id goes into the URL path and the new name
 * goes into a query parameter rather than a JSON body. The reply is parsed into a Folder model,
 * and SpicaErrorParser converts the API errors it recognises, passing any other error through
 * unchanged.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.mail.model.messaging.Folder;

import java.io.UnsupportedEncodingException;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;

public class RenameFolderRequest extends MessagingApiRequest<Folder> {

    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://api.mail.example/spica/") + "rest/messaging/v1/folders/{{folderPath}}/rename";

    public final Gson gson = new Gson();

    public RenameFolderRequest(String folderId, String newFolderName, Response.Listener<Folder> listener, Response.ErrorListener errorListener) {
        // The folder id replaces {{folderPath}} after passing through UrlEncoder.encode20, while
        // putQueryParam receives the new name as given.
        super(Method.POST, URL.replace("{{folderPath}}", UrlEncoder.encode20(folderId)), listener, errorListener);
        putQueryParam("newFolderName", newFolderName);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            // Creates a new default Gson for error parsing rather than reusing the gson field.
            return SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, new Gson());
        } else {
            return volleyError;
        }
    }

    @Override
    public Response<Folder> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            String jsonString = SpicaResponseParser.parseResponseBody(networkResponse);
            // The success value is the Folder that the server returns.
            Folder response = gson.fromJson(jsonString, Folder.class);
            return Response.success(response, null);
        } catch (UnsupportedEncodingException ex) {
            return Response.error(new ParseError(ex));
        }
    }
}
