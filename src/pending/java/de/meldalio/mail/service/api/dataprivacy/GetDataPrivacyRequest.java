/*
 * Requests the data privacy article with a GET and persists the raw response body in app
 * preferences. It then deserializes that body into a DataPrivacy object for the success listener.
 * Encoding and JSON failures become a ParseError and are reported to the handled-exception logger.
 * On error responses, only those the error parser recognizes as API errors are rebuilt into the
 * app's error type; any other VolleyError reaches the listener as it came.
 */
package de.meldalio.mail.service.api.dataprivacy;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.meldalio.login.util.LogWrapper;
import mail.telekom.de.model.preferences.EmmaPreferences;
import de.meldalio.mail.model.dataprivacy.DataPrivacy;
import de.meldalio.mail.service.api.ApiError;
import de.meldalio.mail.service.api.ApiRequest;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;

public class GetDataPrivacyRequest extends ApiRequest<DataPrivacy> {

    private final static String TAG = GetDataPrivacyRequest.class.getSimpleName();
    private static final String URL = "https://services.mail.example/redirects/email_app_android_datenschutz";
    private final Gson gson = new Gson();
    /**
     * Kept for the request's whole lifetime because the preferences object is only built when the
     * response arrives, on the parsing path.
     */
    private final Context context;

    public GetDataPrivacyRequest(Context context, Response.Listener<DataPrivacy> okListener, Response.ErrorListener errorListener) {
        super(Method.GET, URL, okListener, errorListener);
        this.context = context;
    }

    @Override
    protected Response<DataPrivacy> parseNetworkResponse(NetworkResponse response) {
        try {
            String dataPrivacyArticleString = SpicaResponseParser.parseResponseBody(response);
            LogWrapper.d(TAG, dataPrivacyArticleString);
            // The raw body is stored before Gson runs, so a body that then fails JSON parsing is
            // already saved in preferences.
            new EmmaPreferences(context).setDataPrivacy(dataPrivacyArticleString);
            DataPrivacy dataPrivacy = gson.fromJson(dataPrivacyArticleString, DataPrivacy.class);

            // The cache entry is derived from the response, so Volley may cache this result,
            // unlike the folder requests that pass null.
            return Response.success(dataPrivacy, SpicaResponseParser.parseCacheEntry(response));

        } catch (UnsupportedEncodingException e) {
            ApteligentManager.logHandledException(e);
            return Response.error(new ParseError(e));
        } catch (JsonParseException e) {
            ApteligentManager.logHandledException(e);
            // Only JSON failures are also written to the local error log; encoding failures are
            // just reported.
            LogWrapper.e(TAG, "Error while parsing the data privacy response from the network: " + e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return SpicaErrorParser.isApiError(volleyError.networkResponse) ? SpicaErrorParser.parseApiError(new ApiError(volleyError.networkResponse), new Gson()) : volleyError;
    }
}
