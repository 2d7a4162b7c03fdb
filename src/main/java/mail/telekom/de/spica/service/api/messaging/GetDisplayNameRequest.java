/*
 * Fetches the user's sender display name, stored as the preference lisa.send.realname, and parses
 * the JSON body into a DisplayName. A success carries a cache entry that SpicaResponseParser
 * derives from the response. Error bodies recognised as API errors are parsed into a plain
 * ApiError.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;

import mail.telekom.de.model.authentication.DisplayName;
import mail.telekom.de.spica.service.api.ApiError;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;

public class GetDisplayNameRequest extends MessagingApiRequest<DisplayName> {
    public static final String DISPLAY_NAME_PARAM = "lisa.send.realname";
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://mail-api.example/") + "rest/preferences/v1/preferences/"+DISPLAY_NAME_PARAM;
    public static final String TAG = GetDisplayNameRequest.class.getSimpleName();

    public final Gson gson;

    public GetDisplayNameRequest(Response.Listener<DisplayName> listener, Response.ErrorListener errorListener) {
        super(Method.GET, URL, listener, errorListener);
        gson = new Gson();
    }

    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        // Error parsing uses a new Gson instance and wraps the response in ApiError, not
        // MessagingApiError.
        return SpicaErrorParser.isApiError(networkResponse) ? SpicaErrorParser.parseApiError(new ApiError(networkResponse), new Gson()) : error;
    }

    @Override
    public Response<DisplayName> parseNetworkResponse(NetworkResponse response) {
        try {
            final String responseStr = SpicaResponseParser.parseResponseBody(response);
            // Logs the full response body at debug level, together with the account name from
            // getEmmaAccount.
            Logger.debug(TAG, "Response [" + getEmmaAccount().getName() + "]:" + responseStr);
            DisplayName displayName = gson.fromJson(responseStr, DisplayName.class);
            return Response.success(displayName, SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
