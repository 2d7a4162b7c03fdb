package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.core.D360SdkCore;
import com.zenleren.sdk.utils.ConnectionInfo;
import com.zenleren.sdk.utils.D360Logger;

/**
 * Blocking HTTP calls of the SDK, made through CrmRequest (so the CRM's headers and endpoint
 * handling apply), and the connectivity check that guards them. Never call them on the UI thread.
 */
public class RequestUtils {

    /**
     * True when the device has a network connection, connecting included.
     */
    public static boolean hasInternetConnection() {
        return ConnectionInfo.isConnected(D360SdkCore.getApplicationContext());
    }

    /**
     * Makes the request without a connect timeout.
     *
     * @return the response body when the status is 2xx, else null
     */
    public static String request(String url, String method, String payload) {
        return request(url, method, payload, 0);
    }

    /**
     * Makes the request; timeoutMillis bounds the connect, 0 waits without limit.
     *
     * @return the response body when the status is 2xx, else null
     */
    public static String request(String url, String method, String payload, int timeoutMillis) {
        return bodyOf(new CrmRequest(url, method, payload, timeoutMillis).execute(), url);
    }

    /**
     * Posts the registration request of the first start.
     *
     * @return the response body when the status is 2xx, else null
     */
    public static String makeFirstStartRequest(String url, String payload) {
        return bodyOf(new CrmRequest(url, "POST", payload, 0).execute(), url);
    }

    /**
     * Gets a banner definition from the Miyuki ad server with Basic authentication.
     *
     * @return the response body when the status is 2xx, else null
     */
    public static String requestMiyuki(String url, String user, String pass) {
        return bodyOf(new CrmRequest(url, "GET", null, 0, user, pass).execute(), url);
    }

    private static String bodyOf(CrmResponse response, String url) {
        if (response != null && response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
            return response.getContentAsString();
        }
        D360Logger.w("(RequestUtils#request()) No content from " + url + ", status: "
                + (response != null ? response.getStatusCode() : -1));
        return null;
    }
}
