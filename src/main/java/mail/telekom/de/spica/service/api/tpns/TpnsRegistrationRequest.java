/*
 * Registers a device with the push service by POSTing a JSON body that links the push token, the
 * device id and the user token. The constructor fills a RegistrationRequestBody once, and Volley
 * later calls getBody, which serialises it with Gson, and getBodyContentType, which labels it as
 * JSON. Replies are handled as in the deregistration request: success bodies become
 * TpnsRegistrationResponse objects, recognised API error bodies become a TpnsError and other
 * errors pass through.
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
import java.util.Arrays;

import mail.telekom.de.spica.push.KeyValuePair;
import mail.telekom.de.spica.push.RegistrationRequestBody;
import mail.telekom.de.spica.push.TpnsError;
import mail.telekom.de.spica.push.TpnsRegistrationResponse;
import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;

public class TpnsRegistrationRequest extends ApiRequest<TpnsRegistrationResponse> {

    public static final String TAG = TpnsRegistrationRequest.class.getSimpleName();
    /**
     * The base is taken from the meldalio.tpns.url system property when it is present, and the
     * path is appended without a separator, so the base needs a trailing slash.
     */
    public static final String URL = System.getProperty("meldalio.tpns.url", "https://push.example/TPNS/") + "api/device/register";

    public static final String APPLICATION_JSON = "application/json";
    /**
     * Key of the single additional parameter; its value is the user token.
     */
    public static final String PARAM_KEY_UNIQUE_ID_FOR_TPNS_FILTER = "paramKeyUniqueId";

    public final Gson gson;
    /**
     * Built in the constructor and read by getBody; since it is public and mutable, changes made
     * before Volley sends the request appear in the body.
     */
    public RegistrationRequestBody registrationRequestBody;

    public TpnsRegistrationRequest(String userToken, String deviceToken, String deviceId,
                                   Response.Listener<TpnsRegistrationResponse> responseListener,
                                   Response.ErrorListener errorListener) {
        super(Method.POST, URL, responseListener, errorListener);
        gson = new Gson();
        addCombinedToken(userToken, deviceToken, deviceId);
    }

    /**
     * Wraps the user token in a one-element list of key/value pairs and stores the push token as
     * deviceRegistrationId. Arrays.asList returns a fixed-size list, so adding more pairs to it
     * later throws UnsupportedOperationException.
     */
    private void addCombinedToken(String userToken, String deviceToken, String deviceId) {
        registrationRequestBody = new RegistrationRequestBody();
        KeyValuePair keyValuePair = new KeyValuePair();
        keyValuePair.setKey(PARAM_KEY_UNIQUE_ID_FOR_TPNS_FILTER);
        keyValuePair.setValue(userToken);
        registrationRequestBody.setAdditionalParameters(Arrays.asList(keyValuePair));
        registrationRequestBody.setDeviceRegistrationId(deviceToken);
        registrationRequestBody.setDeviceId(deviceId);
    }

    @Override
    public byte[] getBody() {
        // The body is serialised on every call, so it always reflects the current
        // registrationRequestBody.
        String json = gson.toJson(registrationRequestBody);
        Logger.debug(TAG, "request body to TPNS: " + json);
        // getBytes without an argument uses the platform default charset, which is UTF-8 on
        // Android.
        return json.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return APPLICATION_JSON;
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
            // Only an encoding failure becomes a ParseError; a JsonSyntaxException from Gson is
            // not caught here.
            return Response.success(gson.fromJson(json, TpnsRegistrationResponse.class), SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
