/*
 * Builds a Volley POST that registers a device with the push service. The constructor fills a
 * request body once with the device registration id, the device id and one extra key/value
 * parameter holding the unique id. Volley later calls getBody, which serializes that body to JSON
 * each time it is called. Responses and API errors are decoded as in deregistration: a success
 * becomes the registration response model, an API error body becomes a TpnsError, and a decode
 * failure becomes a ParseError after being reported to crash tracking.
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
import mail.telekom.de.spica.push.KeyValuePair;
import de.meldalio.mail.emma.services.push.receive.tpnsmodel.RegistrationRequestBody;
import de.meldalio.mail.emma.services.push.receive.tpnsmodel.TpnsError;
import mail.telekom.de.spica.push.TpnsRegistrationResponse;
import de.meldalio.mail.service.api.ApiRequest;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class TpnsRegistrationRequest extends ApiRequest<TpnsRegistrationResponse> {
    /**
     * Key under which the unique id is sent in the body's additional parameters list.
     */
    private static final String PARAM_KEY_UNIQUE_ID_FOR_TPNS_FILTER = "paramKeyUniqueId";
    private static final String URL = "https://push-service.example/api/device/register";
    private static final String APPLICATION_JSON = "application/json";
    private static final String TAG = TpnsRegistrationRequest.class.getSimpleName();
    private RegistrationRequestBody registrationRequestBody;
    private final Gson gson = new Gson();

    public TpnsRegistrationRequest(final String uniqueId, final String deviceReigstrationId, final String deviceId, final Response.Listener<TpnsRegistrationResponse> listener, final Response.ErrorListener errorListener) {
        super(Request.Method.POST, URL, listener, errorListener);
        // The body must exist before Volley asks for it, so it is built here rather than in
        // getBody.
        addCombinedToken(uniqueId, deviceReigstrationId, deviceId);
    }

    private void addCombinedToken(String uniqueId, String deviceReigstrationId, final String deviceId) {
        registrationRequestBody = new RegistrationRequestBody();
        KeyValuePair pair1 = new KeyValuePair();
        pair1.setKey(PARAM_KEY_UNIQUE_ID_FOR_TPNS_FILTER);
        pair1.setValue(uniqueId);
        // Arrays.asList gives a fixed-size list holding exactly this one pair, so adding to it
        // later would throw UnsupportedOperationException.
        registrationRequestBody.setAdditionalParameters(Arrays.asList(pair1));
        registrationRequestBody.setDeviceRegistrationId(deviceReigstrationId);
        registrationRequestBody.setDeviceId(deviceId);

    }

    @Override
    public String getBodyContentType() {
        // Used as the Content-Type header; no charset parameter is appended.
        return APPLICATION_JSON;
    }

    @Override
    public byte[] getBody() {
        String body  = gson.toJson(registrationRequestBody);
        Logger.d(TAG, "request body to TPNS: " + body);
        // String.getBytes without an argument uses the platform default charset, which is UTF-8 on
        // Android.
        return body.getBytes();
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

            parsedResponse = Response.error(new ParseError(e));
        }
        return parsedResponse;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            try {
                // The error body is decoded with the response's charset onto the same model as a
                // success, so the TpnsError wraps whatever fields the server returned.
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
