/*
 * Fetches app update information with a GET to a fixed JSON file and decodes it with Gson into an
 * UpdateInformation. The constructor may add a basic-auth header before Volley sends anything.
 * Errors that the shared Spica parser recognises as API errors are wrapped in an ApiError and
 * converted by that parser. Any other error reaches the error listener unchanged.
 */
package de.meldalio.mail.service.api.update;

import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.mail.emma.account.AccountUtils;
import mail.telekom.de.model.update.UpdateInformation;
import de.meldalio.mail.service.api.ApiError;
import de.meldalio.mail.service.api.ApiRequest;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class UpdateAvailableRequest extends ApiRequest<UpdateInformation> {
    private static final String URL = "https://app-info.example/emma-android/appinfo/targets/playstoreinfo.json";
    private final Gson gson = new Gson();

    public UpdateAvailableRequest(final Response.Listener<UpdateInformation> listener, final Response.ErrorListener errorListener) {
        super(Request.Method.GET, URL, listener, errorListener);

        setHttpBasicAuth();
    }

    @Override
    protected Response<UpdateInformation> parseNetworkResponse(final NetworkResponse response) {
        // A charset the platform cannot decode is reported to crash tracking and delivered as a
        // ParseError instead of being thrown.
        Response<UpdateInformation> parsedResponse = null;
        try {
            String json = SpicaResponseParser.parseResponseBody(response);

            UpdateInformation updateInformation = gson.fromJson(json, UpdateInformation.class);
            parsedResponse = Response.success(updateInformation, SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            ApteligentManager.logHandledException(e);
            parsedResponse = Response.error(new ParseError(e));
        }
        return parsedResponse;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            final ApiError apiError = new de.meldalio.mail.service.api.ApiError(volleyError.networkResponse);
            // A fresh Gson is passed here instead of the instance field. The returned error
            // replaces the original one for the error listener.
            return SpicaErrorParser.parseApiError(apiError, new Gson());
        }
        return volleyError;
    }

    private void setHttpBasicAuth() {
        if (!TextUtils.isEmpty("") && !TextUtils.isEmpty("")) {
            putHeader("Authorization", AccountUtils.getHttpBasicAuth());
        }
    }

    private String getHttpBasicAuth() {
        String auth = ":";

        // NO_WRAP keeps the Base64 output on a single line, because a line break inside an HTTP
        // header value would split the header.
        return "Basic " + Base64.encodeToString(auth.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
