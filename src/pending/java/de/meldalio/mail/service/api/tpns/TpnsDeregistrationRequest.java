/*
 * Builds a Volley PUT that unregisters one device from the push service, with the device id put
 * into the URL path. Success bodies and API error bodies are both decoded by one Gson instance
 * into the registration response model. An API error becomes a TpnsError wrapping that decoded
 * model. A body that cannot be decoded is reported to crash tracking and becomes a ParseError.
 */
package de.meldalio.mail.service.api.tpns;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.emma.services.push.receive.tpnsmodel.TpnsError;
import mail.telekom.de.spica.push.TpnsRegistrationResponse;
import de.meldalio.mail.service.api.ApiRequest;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;

public class TpnsDeregistrationRequest extends ApiRequest<TpnsRegistrationResponse> {
    private static final String URL = "https://push-service.example/api/application/push-app.example/device/{{device_id}}/unregister";
    private static final String TAG = TpnsDeregistrationRequest.class.getSimpleName();
    private final Gson gson = new Gson();

    public TpnsDeregistrationRequest(final String deviceId, final Response.Listener<TpnsRegistrationResponse> listener, final Response.ErrorListener errorListener) {
        // Every occurrence of the placeholder is replaced. A null deviceId makes String.replace
        // throw a NullPointerException before the request object exists.
        super(Request.Method.PUT, URL.replace("{{device_id}}", deviceId), listener, errorListener);
    }

    @Override
    protected Response<TpnsRegistrationResponse> parseNetworkResponse(final NetworkResponse response) {
        Response<TpnsRegistrationResponse> parsedResponse = null;
        try {
            String json = SpicaResponseParser.parseResponseBody(response);
            Logger.d(TAG, "response: " + json);
            TpnsRegistrationResponse tpnsRegistrationResponse = gson.fromJson(json, TpnsRegistrationResponse.class);

            parsedResponse = Response.success(tpnsRegistrationResponse, SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            ApteligentManager.logHandledException(e);

            // Only a charset the platform cannot decode reaches this branch. The failure is logged
            // and handed to the error listener as a ParseError rather than thrown.
            parsedResponse = Response.error(new ParseError(e));
        }
        return parsedResponse;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only responses the shared parser classifies as API errors are rewritten; other errors
        // pass through unchanged. The body is decoded with the charset named in the response
        // headers.
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            try {
                String json = new String(volleyError.networkResponse.data, SpicaResponseParser.parseCharset(volleyError.networkResponse.headers));
                TpnsRegistrationResponse tpnsRegistrationResponse = gson.fromJson(json, TpnsRegistrationResponse.class);
                volleyError = new TpnsError(tpnsRegistrationResponse);
            } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                ApteligentManager.logHandledException(e);

                Logger.e(TAG, "parsing failed", e);
                volleyError = new ParseError(e);
            }
        }
        return volleyError;
    }
}
