/*
 * Sends one blocking HTTP request to a backend endpoint and returns the outcome as a CrmResponse.
 * execute runs fixed stages in order: the Endpoints service rewrites the URL, a connection is
 * opened (with a custom TLS socket factory when the config asks for TLS 1.2), the method and
 * headers are set, an optional JSON body is streamed, and the body, status and headers are
 * captured. A "D360-Notifications-Waiting: true" header then starts an
 * AnnouncerNotificationsParser. The stages share the connection, the response and the corrected
 * URL through instance fields, so they only work when execute calls them in this order. Failures
 * are logged rather than thrown, and any 5xx status other than 503 makes the Endpoints service
 * revoke the URL.
 */
package de.d360.android.sdk.v2.net;

import com.zenleren.sdk.tracking.d360.http.D360SSLSocketFactory;
import android.os.Build;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.parsers.AnnouncerNotificationsParser;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360String;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

/**
 * A class that can be used to make {@link CrmRequest}s to D360
 * API endpoints.
 */
public class CrmRequest {

    /**
     * This holds the connection and response details for
     * this request.
     */
    private HttpURLConnection urlConnection = null;
    /**
     * Created fresh at the start of each execute call and filled in by the stages; execute treats
     * a status code of -1 as "no status recorded".
     */
    private CrmResponse response = null;
    /**
     * The credentials are used only when both are non-null and the method is GET.
     */
    private String authUser;
    private String authPass;

    /**
     * Replaced by correctUrl before connecting; the corrected value is what isApiEndpoint and
     * revokeEndpoint later receive.
     */
    private String url;
    private String method;
    private String payload;
    /**
     * Applied only as the connect timeout, not as a read timeout; for HttpURLConnection, 0 means
     * the connect waits without limit.
     */
    private int timeoutMillis;

    /**
     * Creates a new {@link CrmRequest} with the given parameters.
     * The parameters may be altered according to current preferences.
     * @param url the request URL
     * @param method the request method
     * @param payload the request payload to be send
     * @param timeoutMillis the request connect timeout in milliseconds
     * @param authUser the auth user
     * @param authPass the auth password
     */
    public CrmRequest(String url, String method, String payload, int timeoutMillis, String authUser, String authPass) {
        this.url = url;
        this.method = method;
        this.payload = payload;
        this.timeoutMillis = timeoutMillis;
        this.authUser = authUser;
        this.authPass = authPass;
    }

    /**
     * Passes null credentials, so this form never adds an Authorization header.
     */
    public CrmRequest(String url, String method, String payload, int timeoutMillis) {
        this(url, method, payload, timeoutMillis, null, null);
    }

    /**
     * Executes this request.
     * @return response data
     */
    public CrmResponse execute() {
        // The order matters because headers, method and chunked mode must be set before the body
        // is written. Writing the body opens the connection. If any step throws, the remaining
        // steps are skipped, including the announcer check, but the connection is still released.
        response = new CrmResponse() ;
        try {
            correctUrl();
            obtainConnection();
            prepareRequest();
            uploadBody();
            readResponse();
            disconnect();
            checkAnnouncer();
        } catch (Exception e) {
            D360Logger.e("(CrmRequest#execute()) caught Exception: " + e.getMessage()) ;
        } finally {
            if (urlConnection != null) {
                disconnect();
            }
        }

        // -1 remains when the failure happened before any response code was read, for example a
        // malformed URL or a refused connection, so such failures are reported as 520.
        if (-1 == response.getStatusCode()) {
            D360Logger.e("(CrmRequest#execute()) set status code to: 520 Unknown Error");
            response.setStatusCode(520);
        }
        // The synthetic 520 also counts here. A refused connection (-1 becomes 520) revokes the
        // endpoint, but a 503 leaves it in place.
        if (response.getStatusCode() >= 500 &&
                503 != response.getStatusCode()) {
            ((Endpoints) D360SdkCore.getService("de.d360.android.sdk.v2.net.Endpoints")).revokeEndpoint(url);
        }
        return response;
    }

    private void correctUrl() {
        // Runs first so that the connection, the API-key check and any revocation all use the
        // corrected URL.
        url = ((Endpoints) D360SdkCore.getService("de.d360.android.sdk.v2.net.Endpoints")).correctEndpoint(url);
    }

    /**
     * Each failure is logged and rethrown, so execute stops before any header or body work.
     */
    private void obtainConnection() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        URL urlObject;
        try {
            urlObject = new URL(this.url);
        } catch (MalformedURLException e) {
            D360Logger.e("(CrmRequest#obtainConnection()) construct url: " + e.getMessage());
            throw e;
        }

        D360Logger.i("(CrmRequest#obtainConnection()) url: " + urlObject);

        try {
            urlConnection = (HttpURLConnection) urlObject.openConnection();
        } catch (IOException e) {
            D360Logger.e("(CrmRequest#obtainConnection()) openConnection: " + e.getMessage());
            throw e;
        }

        // Plain HTTP connections never get the custom factory. Below Jelly Bean the code only logs
        // a warning and still tries the factory.
        if (urlConnection instanceof HttpsURLConnection && D360SdkCore.getConfigContext().isMinimalTLS12Required()) {
            D360Logger.i("(CrmRequest#obtainConnection()) TLS 1.2 minimum requested");

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                D360Logger.w("(CrmRequest#obtainConnection()) try to use TLS v1.2 on Android API level lower than JELLY_BEAN (" +
                        Build.VERSION_CODES.JELLY_BEAN + ")");
            }

            try {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(new D360SSLSocketFactory());
            } catch (KeyManagementException e) {
                D360Logger.e("(CrmRequest#obtainConnection()) can not set SSL socket factory: " + e.getMessage());
                throw e;
            } catch (NoSuchAlgorithmException e) {
                D360Logger.e("(CrmRequest#obtainConnection()) can not set algorithm " + e.getMessage());
                throw e;
            }
        }

        // Must be set before the body is written, because that is when the connection is opened.
        urlConnection.setConnectTimeout(this.timeoutMillis);
    }

    /**
     * Must run before uploadBody, because headers and the method cannot be changed once the output
     * stream is open.
     */
    private void prepareRequest() throws ProtocolException {
        String realMethod = this.method;

        // PATCH is sent as POST, with the real method in an override header.
        if ("PATCH".equals(this.method)) {
            realMethod = "POST";
            urlConnection.setRequestProperty("X-HTTP-METHOD-OVERRIDE", this.method);
            D360Logger.d("(CrmRequest#prepareRequest()) Add header: X-HTTP-METHOD-OVERRIDE = " + this.method);
        }

        // The GET check ignores case, while the PATCH check above is case-sensitive, so "patch"
        // would be sent as is.
        if (authUser != null && authPass != null && "GET".equalsIgnoreCase(this.method)) {
            String encodedAuthString = D360String.convertToBase64(authUser + ":" + authPass);
            urlConnection.setRequestProperty("Authorization", "Basic " + encodedAuthString);
            D360Logger.d("(CrmRequest#prepareRequest()) Add header: Authorization");
        }

        try {
            urlConnection.setRequestMethod(realMethod);
        } catch (ProtocolException e) {
            D360Logger.e("(CrmRequest#prepareRequest()) failed setRequestMethod : " + realMethod + ": " + e.getMessage());
            throw e;
        }

        // The API key and instance-ID headers go only to URLs that Endpoints classifies as API
        // endpoints. The instance ID is added only when one is stored.
        if (((Endpoints) D360SdkCore.getService("de.d360.android.sdk.v2.net.Endpoints")).isApiEndpoint(url)) {
            urlConnection.setRequestProperty("D360-API-KEY", D360SdkCore.getApiKey());
            D360Logger.d("(CrmRequest#prepareRequest()) Add header: D360-API-KEY");

            if (D360SdkCore.getD360SharedPreferences().getAppInstanceId() != null) {
                urlConnection.setRequestProperty("D360-APP-INSTANCE-ID", D360SdkCore.getD360SharedPreferences().getAppInstanceId());
                D360Logger.d("(CrmRequest#prepareRequest()) Add header: D360-APP-INSTANCE-ID = " + D360SdkCore.getD360SharedPreferences().getAppInstanceId());
            }
        }
    }

    /**
     * With a null payload nothing is written, and the connection is first opened when readResponse
     * asks for the input stream.
     */
    private void uploadBody() throws IOException {
        if (null != payload) {
            D360Logger.i("(CrmRequest#uploadBody()) attached payload length: " + payload.length());
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setDoOutput(true);
            // A chunk length of 0 lets HttpURLConnection choose its default chunk size. This must
            // be set before getOutputStream.
            urlConnection.setChunkedStreamingMode(0);

            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(urlConnection.getOutputStream());
            } catch (IOException e) {
                D360Logger.e("(CrmRequest#uploadBody()) failed to open output stream : " + e.getMessage());
                throw e;
            }

            byte[] buffer = new byte[4096];

            // getBytes uses the platform default charset.
            ByteArrayInputStream in = new ByteArrayInputStream(payload.getBytes());

            try {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.flush();
                out.close();
            } catch (IOException e) {
                D360Logger.e("(CrmRequest#uploadBody()) can't write to open output stream : " + e.getMessage());
                try {
                    out.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                throw e;
            }
        }
    }

    /**
     * The content is read before the status code. A failure while reading content leaves the
     * status at -1, which execute then turns into 520.
     */
    private void readResponse() throws IOException {
        // read the response
        BufferedInputStream in = null;
        // HttpURLConnection throws here for 4xx and 5xx statuses, so for those only the status
        // code and headers are stored and no content.
        try {
            in = new BufferedInputStream(urlConnection.getInputStream());
        } catch (IOException e) {
            D360Logger.e("(CrmRequest#readResponse()) failed to open input stream : " + e.getMessage());
            // Status and headers are still recorded before rethrowing, so execute's 5xx check sees
            // the real server status.
            response.setStatusCode(urlConnection.getResponseCode());
            response.setHeaders(urlConnection.getHeaderFields());
            throw e;
        }

        try {
            // read response content
            response.setContent(getContent(in));
        } finally {
            try {
                in.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // This runs only after the body was read successfully.
        try {
            response.setStatusCode(urlConnection.getResponseCode());
            response.setContentType(urlConnection.getContentType());
            response.setHeaders(urlConnection.getHeaderFields());
        } catch (IOException e) {
            D360Logger.e("(CrmRequest#readResponse()) failed to set response values: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Copies the stream in 4096-byte chunks into memory until read signals the end. An empty body
     * gives an empty array.
     */
    private static byte[] getContent(InputStream in) throws IOException {
        try {
            byte[] buffer = new byte[4096];

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            D360Logger.e("(CrmRequest#getContent()) caught IOException");
            throw e;
        }
    }

    /**
     * On a successful run, execute calls this after readResponse and again in its finally block.
     */
    private void disconnect() {
        urlConnection.disconnect();
    }

    /**
     * The header is compared with "true" ignoring case. The parser instance is created and not
     * kept.
     */
    private void checkAnnouncer() {
        if ((urlConnection.getHeaderField("D360-Notifications-Waiting") != null) && (urlConnection.getHeaderField("D360-Notifications-Waiting").equalsIgnoreCase("true"))) {
            new AnnouncerNotificationsParser();
        }
    }
}
