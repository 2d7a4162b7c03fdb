/*
 * Fetches the lisa.send.realname preference and maps its JSON body to a DisplayName with Gson. A
 * successful reply carries a cache entry that SpicaResponseParser builds from the response. Error
 * replies that SpicaErrorParser recognises as API errors are rebuilt through it, and other errors
 * pass through as they are.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.model.authentication.DisplayName;
import de.meldalio.mail.service.api.ApiError;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;

public class GetDisplayNameRequest extends MessagingApiRequest<DisplayName> {

    /**
     * Public key that matches the preference id used at the end of URL.
     */
    public static final String DISPLAY_NAME_PARAM = "lisa.send.realname";

    private static final String TAG = GetDisplayNameRequest.class.getSimpleName();
    private static final String URL = "https://mail-api.example/spica/rest/preferences/v1/preferences/lisa.send.realname";
    private final Gson gson = new Gson();


    public GetDisplayNameRequest(Response.Listener<DisplayName> listener, Response.ErrorListener errorListener) {
        super(Method.GET, URL, listener, errorListener);
    }

    @Override
    protected Response<DisplayName> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = SpicaResponseParser.parseResponseBody(response);
            // Logs the raw body at debug level together with the current account's name.
            LogWrapper.d(TAG, "Response [" + getEmmaAccount().name + "]:" + body);
            // If the body is empty, Gson returns null, and null is then delivered as the
            // successful result.
            DisplayName displayName = gson.fromJson(body, DisplayName.class);
            return Response.success(displayName, SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            ApteligentManager.logHandledException(e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            // The raw reply is wrapped in an ApiError and handed to
            // SpicaErrorParser.parseApiError, whose result replaces the original Volley error.
            ApiError error = new ApiError(volleyError.networkResponse);
            return SpicaErrorParser.parseApiError(error, new Gson());
        } else {
            return volleyError;
        }
    }
}
