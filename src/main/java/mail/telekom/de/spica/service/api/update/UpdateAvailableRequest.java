/*
 * Fetches update information as JSON with a GET request and decodes it into an UpdateInformation
 * object. API errors recognised by SpicaErrorParser are converted through its parseApiError, and
 * other failures reach the error listener as they are.
 */
package mail.telekom.de.spica.service.api.update;

import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import mail.telekom.de.model.update.UpdateInformation;
import mail.telekom.de.spica.service.api.ApiError;
import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;

public class UpdateAvailableRequest extends ApiRequest<UpdateInformation> {

    /**
     * Caches the Authorization value built by getHttpBasicAuth; it is static, so all instances
     * share it and it is computed at most once unless reset.
     */
    public static String mHttpBasic;
    /**
     * The base is read from the meldalio.update.url system property when set, and the path is
     * appended directly to it.
     */
    public static final String URL = System.getProperty("meldalio.update.url", "https://updates.example/") + "android/appinfo/targets/playstoreinfo.json";

    public final Gson gson;

    public UpdateAvailableRequest(Response.Listener<UpdateInformation> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, URL, responseListener, errorListener);
        gson = new Gson();
        setHttpBasicAuth();
    }

    /**
     * Lazily builds a Basic Authorization value from the Base64 form, without line wrapping, of
     * the string shown, and caches it in mHttpBasic so later calls return the stored value.
     */
    public static String getHttpBasicAuth() {
        if (mHttpBasic == null) {
            try {
                mHttpBasic = "Basic " + Base64.encodeToString((URL + ":").getBytes(), Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            }
        }

        return mHttpBasic;
    }

    private void setHttpBasicAuth() {
        String httpAuthName = "";
        String httpAuthPassword = "";

        // The header is added only when both the name and the password are non-empty.
        if (!TextUtils.isEmpty(httpAuthName) && !TextUtils.isEmpty(httpAuthPassword)) {
            putHeader("Authorization", getHttpBasicAuth());
        }
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            // Wraps the raw response in an ApiError and lets SpicaErrorParser turn it into the
            // error handed to the listener.
            return SpicaErrorParser.parseApiError(new ApiError(volleyError.networkResponse), new Gson());
        } else {
            return volleyError;
        }
    }

    @Override
    public Response<UpdateInformation> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = SpicaResponseParser.parseResponseBody(response);
            // Only an encoding failure is mapped to a ParseError; Gson syntax errors are not
            // caught here.
            return Response.success(gson.fromJson(json, UpdateInformation.class), SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

}
