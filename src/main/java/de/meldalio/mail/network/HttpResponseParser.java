/*
 * Undoes gzip or deflate Content-Encoding on a buffered Volley response. It returns a new response
 * holding the inflated bytes without the encoding header. It returns the original instance when no
 * matching header is present or decompression fails, and callers use that identity to tell whether
 * anything changed.
 */
package de.meldalio.mail.network;

import com.android.volley.NetworkResponse;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Parse a http response.
 */
final class HttpResponseParser {
    private static final String TAG = HttpResponseParser.class.getSimpleName();

    private HttpResponseParser(){
        // no instances
    }

    public static NetworkResponse decodeResponse(NetworkResponse response) {
        NetworkResponse returnValue = response;
        if (response != null && response.headers != null) {
            // The value is matched ignoring case, so "GZIP" and "gzip" both select gzip decoding.
            if ("gzip".equalsIgnoreCase(response.headers.get(HTTP.CONTENT_ENCODING))) {
                returnValue = decompressGzip(response);
            } else if ("deflate".equalsIgnoreCase(response.headers.get(HTTP.CONTENT_ENCODING))) {
                returnValue = decompressDeflate(response);
            }
        }
        return returnValue;
    }

    private static NetworkResponse decompressGzip(NetworkResponse response) {
        NetworkResponse returnValue = response;
        try {
            GZIPInputStream gzipInput = new GZIPInputStream(
                    new ByteArrayInputStream(response.data));
            byte[] data = toByteArray(gzipInput);
            Map<String, String> headers = response.headers;
            // The original response's header map is changed in place and shared with the new
            // response; removing the header stops a second decode from inflating bytes that are
            // already inflated.
            headers.remove(HTTP.CONTENT_ENCODING);
            returnValue = new NetworkResponse(response.statusCode, data, headers,
                    response.notModified);
        } catch (IOException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.w(TAG, "failed to decompress response", e);
        }
        return returnValue;
    }

    private static NetworkResponse decompressDeflate(NetworkResponse response) {
        NetworkResponse returnValue = response;
        try {
            // With its default Inflater this expects zlib-wrapped data; a raw deflate body fails
            // with an IOException and leaves the response unchanged.
            InflaterInputStream inflaterInput = new InflaterInputStream(
                    new ByteArrayInputStream(response.data));
            byte[] data = toByteArray(inflaterInput);
            Map<String, String> headers = response.headers;
            headers.remove(HTTP.CONTENT_ENCODING);
            returnValue = new NetworkResponse(response.statusCode, data, headers,
                    response.notModified);
        } catch (IOException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.w(TAG, "failed to decompress response", e);
        }
        return returnValue;
    }

    /**
     * Reads in 4 KiB chunks until read returns -1, for example 4096, 4096 and 1808 bytes for a
     * 10,000-byte body, and closes the input even when a read fails.
     */
    private static byte[] toByteArray(InputStream input) throws IOException {
        try {
            ByteArrayBuffer out = new ByteArrayBuffer(1024 * 4);
            byte[] buf = new byte[1024 * 4];
            int len = -1;
            do {
                len = input.read(buf);
                if (len != -1) {
                    out.append(buf, 0, len);
                }
            } while (len != -1);
            return out.toByteArray();
        } finally {
            input.close();
        }
    }

}
