/*
 * Sends Volley requests over the inherited HTTP stack and picks one of two paths in
 * performRequest: requests of type MessagingApiInputStreamRequest get their body as a live input
 * stream, and all other requests go through the standard BasicNetwork path with gzip or deflate
 * bodies decoded afterwards. On the stream path a loop repeats the call while the request's retry
 * policy allows it after socket or connect timeouts and 401 or 403 answers. Any status outside
 * 200–299 other than 304 goes to verifyHttpResponse, which either retries or throws a Volley error
 * holding the response stream.
 */
package mail.telekom.de.spica.network;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

import mail.telekom.de.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import mail.telekom.de.spica.service.api.InputStreamNetworkResponse;
import mail.telekom.de.spica.service.api.messaging.MessagingApiInputStreamRequest;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;

public class EmmaVolleyNetwork extends BasicNetwork {

    public static final String TAG = "EmmaVolleyNetwork";

    /**
     * The threshold in milliseconds at which a slow request would be logged.
     */
    public static final int SLOW_REQUEST_THRESHOLD_MS = 3000;

    /**
     * Instantiates a new basic network using the specified HttpStack to
     * process requests over the network.
     * @param httpStack HTTP stack to be used
     */
    public EmmaVolleyNetwork(HttpStack httpStack) {
        super(httpStack);
    }

    /**
     * Asks the request's retry policy for another attempt. If the policy throws, a give-up marker
     * is recorded and the error propagates; if it returns, a retry marker is added and the
     * caller's loop runs again. The timeout is read before retry() so the marker shows the timeout
     * of the attempt that failed, since the policy may change it.
     */
    public static void attemptRetryOnException(String logPrefix, Request<?> request, VolleyError exception)
            throws VolleyError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        int oldTimeout = request.getTimeoutMs();

        try {
            retryPolicy.retry(exception);
        } catch (VolleyError e) {
            request.addMarker(String.format("%s-timeout-giveup [timeout=%s]", logPrefix, oldTimeout));
            throw e;
        }
        request.addMarker(String.format("%s-retry [timeout=%s]", logPrefix, oldTimeout));
    }

    /**
     * Flattens headers into a map; headers must be non-null, and when a name repeats, the later
     * value overwrites the earlier one.
     */
    public static Map<String, String> convertHeaders(Header[] headers) {
        Map<String, String> result = new HashMap<String, String>();
        for (int i = 0; i < headers.length; i++) {
            result.put(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }

    /**
     * Hook for logging slow requests; nothing is logged.
     */
    private void logSlowRequests(long requestLifetime, Request<?> request, StatusLine statusLine) {
        if (DEBUG || requestLifetime > EmmaVolleyNetwork.SLOW_REQUEST_THRESHOLD_MS) {
            // Slow request logging is disabled.
        }
    }

    /**
     * Performs a request whose response body is delivered as an input stream.
     * @param request the request
     */
    private NetworkResponse performRequestInputStream(MessagingApiInputStreamRequest<?> request)
            throws VolleyError {

        long requestStart = SystemClock.elapsedRealtime();

        // The loop only repeats when a retry handler returns normally; every other branch returns
        // or throws.
        while (true) {
            InputStream inputStream = null;
            Map<String, String> responseHeaders = new HashMap<String, String>();
            HttpResponse httpResponse = null;
            try {
                // An empty map is passed, so this path adds no extra headers of its own to the
                // request.
                HashMap<String, String> headers = new HashMap<String, String>();
                httpResponse = mHttpStack.performRequest(request, headers);
                StatusLine statusLine = httpResponse.getStatusLine();
                int statusCode = statusLine.getStatusCode();

                // Gather headers.
                responseHeaders = convertHeaders(httpResponse.getAllHeaders());

                // Handle cache validation.
                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    return new NetworkResponse(HttpStatus.SC_NOT_MODIFIED, request.getCacheEntry().data,
                            responseHeaders, true);
                }

                // Some responses such as 204s do not have content.  We must check.
                InputStreamNetworkResponse response;
                if (httpResponse.getEntity() != null) {
                    // The body is handed on as the entity's open stream rather than read into
                    // memory, so the consumer of the response must read and close it.
                    inputStream = httpResponse.getEntity().getContent();
                    response = new InputStreamNetworkResponse(statusCode, inputStream, responseHeaders, false);
                } else {
                    // Without an entity the response still gets a non-null, empty stream.
                    response = new InputStreamNetworkResponse(statusCode, new ByteArrayInputStream(new byte[0]),
                            responseHeaders, false);
                }

                // if the request is slow, log it.
                long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                logSlowRequests(requestLifetime, request, statusLine);

                // Non-2xx statuses are turned into an IOException so they land in the IOException
                // handler below with httpResponse set; for example a 404 reaches
                // verifyHttpResponse and ends as a ServerError.
                if ((statusCode < HttpStatus.SC_OK) || (statusCode > 299)) {
                    throw new IOException();
                }

                return response;
            } catch (SocketTimeoutException e) {
                Logger.debug(TAG, "Error is handled", e);
                attemptRetryOnException("socket", request, new TimeoutError());
            } catch (ConnectTimeoutException e) {
                Logger.debug(TAG, "Error is handled", e);
                attemptRetryOnException("connection", request, new TimeoutError());
            } catch (MalformedURLException e) {
                Logger.debug(TAG, "Error is rethrown", e);
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                Logger.debug(TAG, "Error is handled", e);
                // A null httpResponse means the stack failed before any response arrived, so this
                // is reported as no connection.
                if (httpResponse == null) {
                    throw new NoConnectionError(e);
                } else {
                    verifyHttpResponse(request, httpResponse, inputStream, responseHeaders, e, httpResponse.getStatusLine()
                                                                                                                              .getStatusCode());
                }
            }
        }
    }

    /**
     * Decodes the standard path's byte body. On failure, if the error carries a response whose
     * body decodes to a new object, that response is rethrown wrapped in a ServerError, so an
     * AuthFailureError with a gzip body, for instance, surfaces as a ServerError. Otherwise the
     * original error is rethrown.
     */
    private NetworkResponse performRequestNormal(Request<?> request) throws VolleyError {
        try {
            return HttpResponseParser.decodeResponse(super.performRequest(request));
        } catch (VolleyError e) {
            if (e.networkResponse != null) {
                NetworkResponse respnse = HttpResponseParser.decodeResponse(e.networkResponse);
                if (respnse != e.networkResponse) {
                    throw new ServerError(respnse);
                }
            }
            throw e;
        }
    }

    // Handles a failed response: retries on auth errors, throws otherwise.
    private void verifyHttpResponse(MessagingApiInputStreamRequest<?> request, HttpResponse httpResponse,
            InputStream inputStream, Map<String, String> responseHeaders, IOException e, int statusCode)
            throws VolleyError {
        // Server did not supply an entity.
        if (httpResponse.getEntity() == null) {
            // A failed status without a body is reported as a network error rather than a server
            // error.
            throw new NetworkError(e);
        }

        try {
            // Use the entity's stream if none was opened yet.
            if (inputStream == null) {
                // The stream is still null when the failure happened before the body was opened.
                inputStream = httpResponse.getEntity().getContent();
            }
            InputStreamNetworkResponse inputStreamRsp = new InputStreamNetworkResponse(statusCode, inputStream, responseHeaders, false);
            // 401 or 403: retry according to the retry policy
            if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN) {
                // Returns only when the policy allows another attempt, and the caller's loop then
                // repeats the request.
                attemptRetryOnException("auth", request, new AuthFailureError(inputStreamRsp));
                // The body of this attempt is no longer needed once another attempt is made.
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    Logger.debug(TAG, "Error is handled", closeError);
                }
            } else {
                // Every other failing status, such as 500 or 404, is thrown with the body stream
                // attached for the caller to read.
                throw new ServerError(inputStreamRsp);
            }
        } catch (IOException ioe) {
            Logger.debug(TAG, "Error is rethrown", ioe);
            // Reached when opening the entity stream fails; the AuthFailureError and ServerError
            // thrown above are not IOExceptions and pass through this catch.
            throw new NetworkError(ioe);
        }
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {

        // The request's runtime type alone chooses the stream path or the byte path.
        if (request instanceof MessagingApiInputStreamRequest) {
            return performRequestInputStream((MessagingApiInputStreamRequest<?>) request);
        } else {
            return performRequestNormal(request);
        }
    }

}
