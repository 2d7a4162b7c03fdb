package mail.telekom.de.spica.service.api.contacts;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;

import org.json.JSONObject;

/**
 * An HTTP GET request for retrieval of the global last modification time
 * of the contacts also known as last sync time for contacts.
 */
public class ContactModificationTimeRequest extends ContactsApiRequest<String> {
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.mailservice.example/spica/") + "rest/contacts/v1";


    public static String buildURL() {
        // Example: the result is URL followed by "/all/lastmodified", the collection-wide
        // modification time.
        String mURL = URL + "/all/lastmodified";
        Log.d("GET", "URL = " + mURL);
        return mURL;
    }


    public ContactModificationTimeRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, buildURL(), listener, errorListener);
    }


    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        Log.e("GET", volleyError.toString());
        volleyError.printStackTrace();
        return volleyError;
    }


    @Override
    public Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        // ret stays null when the body is not JSON or has no globalLastModified field. That case
        // is delivered as a parse error.
        String ret = null;

        try {
            // Decoded with the platform default charset, not the charset in the response headers.
            String response = new String(networkResponse.data);
            JSONObject json = new JSONObject(response); // convert byte response to JSON
            ret = json.getString("globalLastModified"); // retrieve the respective JSON field
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }

        return Response.success( ret, SpicaResponseParser.parseCacheEntry(networkResponse));
    }
}
