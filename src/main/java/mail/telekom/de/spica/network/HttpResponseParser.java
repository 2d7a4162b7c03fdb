/*
 * Decodes Volley responses whose Content-Encoding header is gzip or deflate into plain byte
 * bodies. decodeResponse chooses the decoder, each decoder reads the whole body through
 * toByteArray, and on a decoding error the same response object is returned unchanged, which
 * callers can detect by identity.
 */
package mail.telekom.de.spica.network;

import com.android.volley.NetworkResponse;

import mail.telekom.de.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * The Class HttpResponseParser.
 */
public final class HttpResponseParser {

    public static final String TAG = "HttpResponseParser";

    /**
     * Null responses, responses without headers and other encodings are returned as the same
     * object; the encoding value is compared ignoring case.
     */
    public static NetworkResponse decodeResponse(NetworkResponse networkResponse) {
        if (networkResponse != null && networkResponse.headers != null) {
            if ("gzip".equalsIgnoreCase(networkResponse.headers.get("Content-Encoding"))) {
                return decompressGzip(networkResponse);
            } else if ("deflate".equalsIgnoreCase(networkResponse.headers.get("Content-Encoding"))) {
                return decompressDeflate(networkResponse);
            }
        }

        return networkResponse;
    }

    /**
     * Decompress deflate.
     * @param result the result
     * @return the http response
     */
    public static NetworkResponse decompressDeflate(NetworkResponse result) {
        try {
            // InflaterInputStream with its default Inflater expects zlib-wrapped deflate data.
            InputStream inputStream = new InflaterInputStream(new ByteArrayInputStream(result.data));
            byte[] data = toByteArray(inputStream);
            Map<String, String> headers = result.headers;
            // Removing the header mutates the original response's map, which the new response
            // shares, so decoding the result again returns it unchanged.
            headers.remove("Content-Encoding");
            return new NetworkResponse(result.statusCode, data, headers, result.notModified);
        } catch (IOException e) {
            Logger.error(TAG, "failed to decompress response", e);
        }
        return result;
    }

    /**
     * Decompress gzip.
     * @param result the result
     * @return the http response
     */
    public static NetworkResponse decompressGzip(NetworkResponse result) {

        try {
            InputStream inputStream = new GZIPInputStream(new ByteArrayInputStream(result.data));
            byte[] data = toByteArray(inputStream);
            Map<String, String> headers = result.headers;
            headers.remove("Content-Encoding");
            return new NetworkResponse(result.statusCode, data, headers, result.notModified);
        } catch (IOException e) {
            Logger.error(TAG, "failed to decompress response", e);
        }
        return result;
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and closes it even when a read fails.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {

        try {
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(4096);
            byte[] buffer = new byte[4096];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                byteArrayBuffer.append(buffer, 0, length);
            }
            return byteArrayBuffer.toByteArray();
        } finally {
            inputStream.close();
        }
    }

}
