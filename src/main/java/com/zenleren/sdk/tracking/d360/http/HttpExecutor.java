/*
 * Runs a Request over HttpURLConnection and packs the result into a Response. execute first checks
 * connectivity, then gets a connection: GET and HEAD go through getFinalConnection, which follows
 * 301, 302 and 303 replies itself, while other methods open a single connection. It then applies
 * the method and payload, reads the body into memory or into a file under the cache directory, and
 * records whether the final URL differs from the requested one. The connection is stored in
 * mHttpUrlConnection and reused by later getConnection calls, and the cache path is a static
 * shared by all instances.
 */
package com.zenleren.sdk.tracking.d360.http;

import android.content.Context;
import android.os.Build;

import com.zenleren.sdk.utils.ConnectionInfo;
import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.DateUtil;
import com.zenleren.sdk.utils.RandomUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpExecutor {
    public static final String LOG_PREFIX      = "HttpExecutor";
    /**
     * Set by getCacheDir from the first Context passed and reused after that.
     */
    public static       String sCacheDir       = null;
    /**
     * getFinalConnection throws once redirectCount reaches this value. Calls run with counts 0
     * through 9 and the call with count 10 throws, so at most nine redirects are followed.
     */
    public final        int    REDIRECT_LIMIT_MAX = 10;

    public final Context          mContext;
    /**
     * Filled by getConnection; while it is non-null, getConnection returns it instead of opening a
     * new connection.
     */
    public HttpURLConnection mHttpUrlConnection = null;
    public SSLSocketFactory mSSLSocketFactory = null;

    public HttpExecutor(final Context context, final SSLSocketFactory sslSocketFactory) {
        this.mContext       = context;
        this.mSSLSocketFactory = sslSocketFactory;
    }

    /**
     * Method thats implements http request with redirecting
     *
     * @return HttpURLConnection instance
     * @throws ProtocolException when the redirect limit is reached
     */
    private HttpURLConnection getFinalConnection(final String sourceUrl,
                                                 Request request, int redirectCount)
            throws ProtocolException {
        D360Logger.d("[" + LOG_PREFIX + "#getFinalConnection()] " +
                "Request url: " + sourceUrl
        );

        if (redirectCount == 1) {
            D360Logger.d("[" + LOG_PREFIX + "#getFinalConnection()] " +
                    "Is redirected " + redirectCount + " time."
            );
        } else if (redirectCount > 1) {
            D360Logger.d("[" + LOG_PREFIX + "#getFinalConnection()] " +
                    "Is redirected " + redirectCount + " times."
            );
        }

        if (redirectCount >= REDIRECT_LIMIT_MAX) {
            throw new ProtocolException("Too many redirects");
        }

        HttpURLConnection connection = this.createConnection(request);

        if (connection != null) {
            // 404 is the fallback when the code cannot be read, so a failed read is never mistaken
            // for a redirect and the connection is returned as it is.
            int status = 404;

            try {
                status = connection.getResponseCode();

                D360Logger.d("[" + LOG_PREFIX + "#getFinalConnection()] " +
                        "Connection status: " + status
                );
            } catch (IOException e) {
                D360Logger.e("[" + LOG_PREFIX + "#getFinalConnection()] " +
                        "Can't obtain the HTTP response code. " +
                        "Message: " + e.getMessage()
                );
            }

            // The connection is set to follow redirects itself, but HttpURLConnection does not
            // follow them across protocols such as http to https. So redirect codes that still
            // arrive here are followed by hand using the Location header.
            if (status == HttpURLConnection.HTTP_MOVED_TEMP
                    || status == HttpURLConnection.HTTP_MOVED_PERM
                    || status == HttpURLConnection.HTTP_SEE_OTHER) {
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                // The request's URL is set to the Location header while the target is opened, and
                // set back afterwards so later readers of the request see the original URL.
                request.setUrl(location);

                HttpURLConnection redirected = this.getFinalConnection(location, request, ++redirectCount);
                request.setUrl(sourceUrl);

                return redirected;
            }
        }

        return connection;
    }

    /**
     * Returns null when the URL is malformed or the connection cannot be opened; both cases are
     * only logged. Headers are copied first, and only HTTPS connections get the custom socket
     * factory, and only when one was supplied.
     */
    private HttpURLConnection createConnection(final Request request) {
        URL url = null;

        try {
            url = new URL(request.getUrl());
        } catch (MalformedURLException e) {
            D360Logger.e("[" + LOG_PREFIX + "#createConnection()] " +
                    "Incorrect URL given. Can't continue with the request. " +
                    "Message: " + e.getMessage()
            );
        }

        HttpURLConnection connection = null;

        if (url != null) {
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(request.getTimeoutMilliseconds());
                connection.setInstanceFollowRedirects(true);

                if (!request.getHeaders().isEmpty()) {
                    for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                connection = this.mSSLSocketFactory == null || !(connection instanceof HttpsURLConnection) ? connection : applySSLSocketSetting((HttpsURLConnection)connection, this.mSSLSocketFactory);
            } catch (IOException e) {
                D360Logger.e("[" + LOG_PREFIX + "#createConnection()] " +
                        "Unable to open URL connection. " +
                        "Message: " + e.getMessage()
                );
            }
        }

        return connection;
    }

    /**
     * Builds a connection only when none is stored. The result is stored even when it is null, and
     * a stored null lets the next call try again.
     */
    private HttpURLConnection getConnection(final Request request) throws ProtocolException {
        if (this.getHttpUrlConnection() == null) {
            HttpURLConnection connection;

            // Other methods do not go through getFinalConnection, so 301, 302 and 303 replies to
            // them are not followed here.
            if (request.getMethod().contentEquals("GET")
                    || request.getMethod().contentEquals("HEAD")) {
                connection = this.getFinalConnection(request.getUrl(), request, 0);
            } else {
                connection = this.createConnection(request);
            }

            this.setHttpUrlConnection(connection);
        }

        return this.getHttpUrlConnection();
    }

    /**
     * Streams the body to a new file in the cache directory, named from the current timestamp and
     * a random number. Returns null if the directory cannot be made. If writing fails, the
     * Response is still returned but without a cached content path. Closing the input stream is
     * left to execute.
     */
    private Response getCachedContentsInResponse(HttpURLConnection connection, InputStream inputStream) {
        final Response response = applyCommonResponseData(connection);
        boolean done = false;

        final String cachePath = getCacheDir(this.mContext);

        if (!warmCacheDir(cachePath)) {
            return null;
        }

        final String filename = "dialog_download_" + DateUtil.currentTimestampAsString() + "_" + RandomUtil.getRandomNumber();
        final String filepathname = cachePath + "/" + filename;

        try {
            final OutputStream outputStream = new FileOutputStream(filepathname);

            try {
                int bytesRead = -1;
                byte[] buffer = new byte[4096];

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.flush();
            } finally {
                // Closed in finally so the file handle is released even when a read or write
                // throws.
                outputStream.close();
            }

            done = true;
        } catch (IOException e) {
            D360Logger.e("[" + LOG_PREFIX + "#getCachedContentsInResponse()] " +
                    "Can't download the file"
            );
        }

        if (done) {
            response.setCachedContentPath(filepathname);
        }

        return response;
    }

    /**
     * Buffers the whole body in memory, 4096 bytes at a time. On an IOException the content stays
     * unset, but the status and headers from applyCommonResponseData are kept.
     */
    private Response getRawContentsInResponse(HttpURLConnection connection, InputStream inputStream) {
        final Response response = applyCommonResponseData(connection);

        byte[] rawResponse = null;

        if (inputStream != null) {
            try {
                int nRead = 0;
                byte[] data = new byte[4096];
                final ByteArrayOutputStream byteArrayBuffer = new ByteArrayOutputStream();

                while ((nRead = inputStream.read(data)) > 0) {
                    byteArrayBuffer.write(data, 0, nRead);
                }

                rawResponse = byteArrayBuffer.toByteArray();
                inputStream.close();
            } catch (IOException e) {
                D360Logger.e("[" + LOG_PREFIX + "#getRawContentsInResponse()] " +
                        "IOException caught while converting the HTTP response. " +
                        "Message: " + e.getMessage()
                );
            }
        }

        if (rawResponse != null) {
            response.setContent(rawResponse);
        }

        return response;
    }

    /**
     * Check whether the HTTP response was redirected or not.
     */
    private Response checkForRedirects(HttpURLConnection connection, final Request request, Response response) {
        if (connection == null || connection.getURL() == null) {
            return null;
        }

        // The connection's URL is the final target, whether the connection followed the redirect
        // itself or getFinalConnection did. The request still holds the original URL, so any
        // difference marks the response as redirected and records both URLs.
        final String lastUrl = connection.getURL().toString();

        if (!lastUrl.equals(request.getUrl())) {
            response.setRedirected(true);
            response.setOriginalUrl(request.getUrl());
            response.setTargetUrl(lastUrl);
        }

        return response;
    }

    /**
     * Fills the content type, headers, the connection's URL and the status code. If the code
     * cannot be read, the status stays at Response's default and the error is logged.
     */
    private Response applyCommonResponseData(HttpURLConnection connection) {
        final Response response = new Response();

        response.setContentType(connection.getContentType());
        response.setHeaders(connection.getHeaderFields());
        response.setOriginalUrl(connection.getURL().toString());

        try {
            response.setStatusCode(connection.getResponseCode());
        } catch (IOException e) {
            D360Logger.e("[" + LOG_PREFIX + "#applyCommonResponseData()] " +
                    "Can't obtain the HTTP response code. " +
                    "Message: " + e.getMessage()
            );
            e.printStackTrace();
        }

        return response;
    }

    /**
     * The first Context passed fixes the path for every instance; later calls ignore their
     * argument.
     */
    public static String getCacheDir(final Context context) {
        if (sCacheDir == null) {
            sCacheDir = context.getCacheDir() + "/360dialog";
        }

        return sCacheDir;
    }

    /**
     * Below API level 16 the connection keeps its default factory and only a debug message is
     * logged.
     */
    private HttpsURLConnection applySSLSocketSetting(HttpsURLConnection connection, SSLSocketFactory sslSocketFactory) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            D360Logger.d("[" + LOG_PREFIX + "#applySSLSocketSettings()] Can't apply TLSv1.1+ on API level < 16");
        } else {
            D360Logger.d("[" + LOG_PREFIX + "#applySSLSocketSettings()] Applying internal SSLSocketFactory to the HTTPS connection");
            connection.setSSLSocketFactory(sslSocketFactory);
        }

        return connection;
    }

    /**
     * True when the path already is a directory or was created together with its parents. False
     * when something that is not a directory is in the way or creation fails.
     */
    private boolean warmCacheDir(String cachePath) {
        final File dirHandle = new File(cachePath);

        if (dirHandle.exists()) {
            return dirHandle.isDirectory();
        } else {
            return dirHandle.mkdirs();
        }
    }

    /**
     * Reads the body into memory rather than into a cache file.
     */
    public Response execute(final Request request) throws IOException {
        return this.execute(request, false);
    }

    public HttpURLConnection getHttpUrlConnection() {
        return mHttpUrlConnection;
    }

    public HttpExecutor setHttpUrlConnection(HttpURLConnection httpUrlConnection) {
        this.mHttpUrlConnection = httpUrlConnection;
        return this;
    }

    /**
     * Returns null when the device is offline or no connection could be obtained. A failing
     * setRequestMethod is only logged, and the request goes on with whatever method the connection
     * already has.
     */
    public Response execute(final Request request, boolean isBinaryContent) throws IOException {
        Response       response   = null;
        HttpURLConnection connection = null;

        if (ConnectionInfo.isConnected(this.mContext)) {
            try {
                connection = this.getConnection(request);
            } catch (ProtocolException e) {
                D360Logger.e("[" + LOG_PREFIX + "#execute()] " +
                        "Can't get connection. Message: " + e.getMessage()
                );
            }

            if (connection == null) {
                return null;
            }

            if (request.getMethod() != null) {
                try {
                    connection.setRequestMethod(request.getMethod());
                } catch (ProtocolException e) {
                    D360Logger.e("[" + LOG_PREFIX + "#execute()] " +
                            "Can't use selected HTTP method: " + request.getMethod() + ". " +
                            "Message: " + e.getMessage()
                    );
                }
            }

            if (request.getPayload() != null) {
                this.sendRequestContents(connection, request);
            }

            // For status codes of 400 and above HttpURLConnection.getInputStream throws, so such
            // replies surface as an IOException from execute rather than as a Response.
            BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());

            try {
                if (!isBinaryContent) {
                    response = getRawContentsInResponse(connection, inputStream);
                } else {
                    response = getCachedContentsInResponse(connection, inputStream);
                }
            } finally {
                // Closed and disconnected before checkForRedirects, which only reads the URL the
                // connection already holds.
                inputStream.close();
                connection.disconnect();
            }

            response = checkForRedirects(connection, request, response);
        } else {
            D360Logger.d("[" + LOG_PREFIX + "#execute()] " +
                    "There is no active connection. Aborting the request"
            );
        }

        return response;
    }

    /**
     * Writes the payload as the request body, encoded with the platform default charset. If the
     * output stream cannot be opened, the body is skipped and the failure is only logged; write
     * errors are logged as well.
     */
    private void sendRequestContents(final HttpURLConnection urlConnection, final Request request) {
        if (request.getPayload() != null) {
            urlConnection.setDoOutput(true);

            // Streaming length is the byte length, which differs from the string length for multibyte characters
            byte[] data = request.getPayload().getBytes();

            // Has to come before getOutputStream, which opens the connection, because
            // HttpURLConnection rejects a change of streaming mode once it is connected.
            urlConnection.setFixedLengthStreamingMode(data.length);

            OutputStream outputStream = null;

            try {
                outputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            } catch(Exception ex) {
                D360Logger.e("[" + LOG_PREFIX + "#sendRequestContents()] " +
                        "Failed to open output stream. Message: "+ ex.getMessage()
                );
                ex.printStackTrace();
            }

            byte[] buffer = new byte[4096];
            int readBytes;

            // The payload is copied to the output in 4096-byte chunks from an in-memory stream.
            InputStream inputStream = new ByteArrayInputStream(data);

            if (outputStream != null) {
                try {
                    while ((readBytes = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, readBytes);
                    }
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    D360Logger.e("[" + LOG_PREFIX + "#sendRequestContents()] " +
                            "Can't write to the output stream. " +
                            "Message: " + e.getMessage()
                    );
                }
            }
        }
    }
}
