/*
 * Fetches the data-privacy JSON with a GET, stores the raw body in preferences and hands the
 * parsed DataPrivacy to the response listener. The URL can be overridden by a system property;
 * otherwise the built-in default is used. Error responses that SpicaErrorParser recognises as API
 * errors are turned into its parsed error, and any other failure is passed on unchanged.
 */
package mail.telekom.de.spica.service.api.dataprivacy;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;

import mail.telekom.de.model.dataprivacy.DataPrivacy;
import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.spica.service.api.ApiError;
import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;

public class GetDataPrivacyRequest extends ApiRequest<DataPrivacy> {

    /**
     * The system property is read once, when the class is loaded, so setting it afterwards does
     * not change this constant.
     */
    public static final String URL = System.getProperty("meldalio.dataprivacy.url", "https://kommunikationsdienste.t-online.de/redirects/email_app_android_datenschutz-json-r4");

    public static final String TAG = GetDataPrivacyRequest.class.getSimpleName();

    public final Context context;
    public final Gson gson;

    public GetDataPrivacyRequest(Context context, Response.Listener<DataPrivacy> responseListener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, URL, responseListener, errorListener);

        this.context = context;
        gson = new Gson();
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            return SpicaErrorParser.parseApiError(new ApiError(volleyError.networkResponse), new Gson());
        }

        return volleyError;
    }

    @Override
    public Response<DataPrivacy> parseNetworkResponse(NetworkResponse response) {
        try {
            String bodyAsString = SpicaResponseParser.parseResponseBody(response);
            Logger.debug(TAG, bodyAsString);

            // save json
            EmmaPreferences emmaPreferences = new EmmaPreferences(context);
            // The raw body is stored before Gson parses it, so it is kept even when parsing then
            // throws JsonParseException.
            emmaPreferences.setDataPrivacy(bodyAsString);

            // Gson returns null for an empty body, and that null is then delivered to the listener
            // as a successful result.
            DataPrivacy parsed = gson.fromJson(bodyAsString, DataPrivacy.class);

            return Response.success(parsed, SpicaResponseParser.parseCacheEntry(response));

        } catch (UnsupportedEncodingException ex) {
            // A body that cannot be decoded is reported as a ParseError without logging, unlike
            // the JSON case below.
            return Response.error(new ParseError(ex));
        } catch (JsonParseException ex) {
            Logger.error(TAG, "Error while parsing the data privacy response from the network: " + ex);
            return Response.error(new ParseError(ex));
        }
    }
}
