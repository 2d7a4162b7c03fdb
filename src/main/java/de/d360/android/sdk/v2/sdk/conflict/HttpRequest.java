/*
 * Sends one HTTP or HTTPS request through HttpURLConnection and collects the reply into an
 * HttpResponse. Callers fill in the URL, method, payload, timeout and headers through the setters,
 * then call execute. execute opens the connection, applies the method and headers, streams any
 * payload, then reads the body, status, content type and header fields. Failures at each stage are
 * logged and become a null or partial result rather than an exception. The SSL socket factory
 * given at construction is applied only to HTTPS connections, and only when the config context
 * requires at least TLS 1.2.
 */
package de.d360.android.sdk.v2.sdk.conflict;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.d360.android.sdk.v2.D360ConfigContext;
import com.zenleren.sdk.utils.D360Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wrapper class for creating HTTP request.
 */
public class HttpRequest {
    private String mUrl;
    private String mMethod;
    private String mPayload;
    /**
     * In milliseconds and used for both the connect and read timeouts; stays 0 until set.
     */
    private int mTimeoutMilliseconds;
    /**
     * May be null, in which case HTTPS connections keep the platform's default socket factory.
     */
    private SSLSocketFactory mSSLSocketFactory = null;
    /**
     * Keyed by header name, so adding the same name twice keeps only the last value.
     */
    private HashMap<String, String> mHeaders = new HashMap<>();
    private D360ConfigContext mConfigContext;

    /**
     * The config context is consulted only for HTTPS URLs, where it must be non-null.
     */
    public HttpRequest(D360ConfigContext configContext, SSLSocketFactory sslSocketFactory) {
        mConfigContext = configContext;
        mSSLSocketFactory = sslSocketFactory;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public String getPayload() {
        return mPayload;
    }

    public void setPayload(String payload) {
        mPayload = payload;
    }

    public int getTimeoutMilliseconds() {
        return mTimeoutMilliseconds;
    }

    public void setTimeoutMilliseconds(int timeoutMilliseconds) {
        mTimeoutMilliseconds = timeoutMilliseconds;
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    /**
     * Returns the live map, so changes made through it also change the headers that execute sends.
     */
    @NonNull
    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Returns null when the URL is malformed, the connection can't be opened, or the response
     * stream can't be obtained. HttpURLConnection throws when asked for the input stream of an
     * error status (400 and above), so such replies also come back as null. If reading the status
     * or headers throws, the returned response may have only some fields set.
     */
    @Nullable
    public HttpResponse execute() {
        HttpURLConnection connection = getConnection();
        if (connection == null) {
            return null;
        }
        // A rejected method is only logged, so the request still goes ahead with the connection's
        // default method, GET.
        if (mMethod != null) {
            try {
                connection.setRequestMethod(mMethod);
            } catch (ProtocolException e) {
                D360Logger.e("(HttpRequest#execute()) Can't use " +
                        "selected HTTP method: " + mMethod + ". Message: " + e.getMessage());
            }
        }

        // The method and headers must be set before the payload is written, because opening the
        // output stream connects, and the connection then refuses further request properties.
        if (!mHeaders.isEmpty()) {
            for (HashMap.Entry<String, String> entry : mHeaders.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // With no payload the request is sent without a body, and connecting happens when the
        // input stream is requested below.
        if (mPayload != null) {
            sendRequestContents(connection);
        }

        InputStream inputStream;
        try {
            inputStream = new BufferedInputStream(connection.getInputStream());
        } catch (IOException e) {
            inputStream = null;
            D360Logger.e("(HttpRequest#execute()) Can't create InputStream. Message: " + e.getMessage());
            connection.disconnect();
        }

        HttpResponse response = null;
        if (inputStream != null) {
            try {
                response = new HttpResponse();
                response.setContent(getResponseContents(inputStream));
                response.setStatusCode(connection.getResponseCode());
                response.setContentType(connection.getContentType());
                response.setHeaders(connection.getHeaderFields());
            } catch (IOException e) {
                D360Logger.e("(HttpRequest#execute()) Unable to handle the response. Message: " + e.getMessage());
            }
            // Only the input stream is closed here; the connection itself is disconnected only on
            // the failure path above.
            try {
                inputStream.close();
            } catch (IOException e) {
                D360Logger.e("(HttpRequest#execute()) Unable to close the connection. Message: " + e.getMessage());
            }
        }
        return response;
    }

    /**
     * Returns null on a malformed URL or when opening fails. Otherwise the connection is returned
     * unconnected, so the caller can still set the method, headers and body.
     */
    @Nullable
    private HttpURLConnection getConnection() {
        URL url = null;
        try {
            url = new URL(mUrl);
        } catch (MalformedURLException e) {
            D360Logger.e("(HttpRequest#getConnection()) " +
                    "Incorrect URL given. Can't continue with the request. Message: " + e.getMessage());
        }
        HttpURLConnection urlConnection = null;
        if (url != null) {
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                D360Logger.e("(HttpRequest#getConnection()) Unable to open URL connection. Message: " + e.getMessage());
            }
        }

        // All four conditions must hold. For an http URL, or when TLS 1.2 isn't required, the
        // default socket factory stays in place.
        if (urlConnection != null && urlConnection instanceof HttpsURLConnection &&
                mConfigContext.isMinimalTLS12Required() && mSSLSocketFactory != null) {
            D360Logger.i("(HttpRequest#getConnection()) " +
                    "TLS required at least in 1.2 version");
            // Below API level 16 the factory is still set; only a warning is logged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                D360Logger.w("(HttpRequest#getConnection()) " +
                        "TLS v1.2 available since API level 16");
            }
            try {
                ((HttpsURLConnection)urlConnection).setSSLSocketFactory(mSSLSocketFactory);
            } catch (Exception e) {
                D360Logger.e("(HttpRequest#getConnection()) " +
                        "SSLSocketFactory exception. Message: " + e.getMessage());
            }
        }
        if (urlConnection != null) {
            // The connect and read timeouts are both set from the same value. A value of 0
            // means wait without limit, which is what ResolverService passes.
            urlConnection.setConnectTimeout(mTimeoutMilliseconds);
            urlConnection.setReadTimeout(mTimeoutMilliseconds);
        }
        return urlConnection;
    }

    /**
     * Streams mPayload into the request body. If the output stream can't be opened, nothing is
     * written, and execute still goes on to read the response.
     */
    private void sendRequestContents(HttpURLConnection connection) {
        connection.setDoOutput(true);
        // A chunk length of 0 selects the default chunk size, so the body is streamed without a
        // Content-Length header and without being buffered whole. This must happen before
        // getOutputStream is called.
        connection.setChunkedStreamingMode(0);

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(connection.getOutputStream());
        } catch (IOException e) {
            D360Logger.e("(HttpRequest#sendRequestContents()) " +
                    "Failed to open output stream. Message: " + e.getMessage());
        }

        byte[] buffer = new byte[4096];

        // getBytes uses the platform default charset, which on Android is UTF-8, so a payload of
        // "é" is sent as two bytes.
        InputStream inputStream = new ByteArrayInputStream(mPayload.getBytes());

        if (out != null) {
            try {
                int bytesRead;
                // Copies in chunks of at most 4096 bytes; for example, a 10000-byte payload goes
                // out as 4096, 4096 and 1808 bytes.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                // Closing the stream completes the chunked body; the request is fully sent only
                // after this.
                out.flush();
                out.close();
            } catch (IOException e) {
                D360Logger.e("(HttpRequest#sendRequestContents()) " +
                        "Can't write to the output stream. Message: " + e.getMessage());
                try {
                    out.close();
                } catch (IOException closeException) {
                    D360Logger.e("(HttpRequest#sendRequestContents()) " +
                            "Can't close the output stream. Message: " + closeException.getMessage());
                }
            }
        }
    }

    /**
     * Reads the stream to its end into one array. Returns null if a read fails, discarding any
     * bytes already collected. An empty body yields an empty array, not null.
     */
    @Nullable
    private byte[] getResponseContents(InputStream in) {
        byte[] output = null;
        try
        {
            int bytesRead;
            byte[] buffer = new byte[4096];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // With a non-empty buffer, read returns -1 at the end of the stream and never returns
            // 0, so "> 0" ends the loop only when the data is exhausted.
            while( (bytesRead = in.read(buffer)) > 0 )
            {
                bos.write(buffer, 0, bytesRead);
            }
            output = bos.toByteArray();
        } catch (IOException e) {
            D360Logger.e("(HttpRequest#getResponseContents()) " +
                    "IOException caught while converting the HTTP response. " +
                    "Message: " + e.getMessage());
        }
        return output;
    }
}
