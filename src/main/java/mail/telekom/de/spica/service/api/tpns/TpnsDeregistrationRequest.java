/*
 * Builds a PUT request that unregisters one device at the push service, with the device id placed
 * in the URL path, and turns its replies into TpnsRegistrationResponse objects. Success bodies are
 * decoded through SpicaResponseParser and Gson and carry the cache entry it derives. Error bodies
 * that SpicaErrorParser recognises as API errors are decoded into the same response type and
 * wrapped in a TpnsError, while other failures pass through unchanged.
 */
package mail.telekom.de.spica.service.api.tpns;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;

import mail.telekom.de.spica.push.TpnsError;
import mail.telekom.de.spica.push.TpnsRegistrationResponse;
import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;

public class TpnsDeregistrationRequest extends ApiRequest<TpnsRegistrationResponse>{

    public static final String TAG = TpnsDeregistrationRequest.class.getSimpleName();
    /**
     * The base comes from the system property meldalio.tpns.url when it is set, otherwise from the
     * fallback. The base must end with a slash because the path is appended directly, and the
     * constructor fills in the {{device_id}} token.
     */
    public static final String URL = System.getProperty("meldalio.tpns.url", "https://push.example/TPNS/") + "api/application/YOUR_TPNS_APPLICATION_ID/device/{{device_id}}/unregister";

    public final Gson gson;

    public TpnsDeregistrationRequest(String deviceId, Response.Listener<TpnsRegistrationResponse> responseListener, Response.ErrorListener errorListener) {
        // No body is sent, so the URL alone identifies the device; a null deviceId makes
        // String.replace throw NullPointerException.
        super(Method.PUT, URL.replace("{{device_id}}", deviceId), responseListener, errorListener);
        gson = new Gson();
    }
    
    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            try {
                String json = new String(volleyError.networkResponse.data, SpicaResponseParser.parseCharset(volleyError.networkResponse.headers));
                TpnsRegistrationResponse response = gson.fromJson(json, TpnsRegistrationResponse.class);
                return new TpnsError(response);
            } catch (UnsupportedEncodingException|JsonSyntaxException e) {
                Logger.error(TAG, "parsing failed", e);
                return new ParseError(e);
            }
        } else {
            return volleyError;
        }
    }

    @Override
    public Response<TpnsRegistrationResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = SpicaResponseParser.parseResponseBody(response);
            Logger.debug(TAG, "response: " + json);
            // Only UnsupportedEncodingException is mapped to a ParseError here; a
            // JsonSyntaxException from Gson is not caught and leaves this method.
            return Response.success(gson.fromJson(json, TpnsRegistrationResponse.class), SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
