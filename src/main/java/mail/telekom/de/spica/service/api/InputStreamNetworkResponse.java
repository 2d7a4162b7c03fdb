/*
 * Wraps a server response whose body is read from a stream rather than a byte array; the parent
 * gets a shared empty array, so its data holds no bytes and callers must read inputStream.
 */
package mail.telekom.de.spica.service.api;

import com.android.volley.NetworkResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * A network response from the server with an InputStream
 */
public class InputStreamNetworkResponse extends NetworkResponse {

    public static final byte[] EMPTY_BYTES = new byte[0];
    public final InputStream inputStream;

    public InputStreamNetworkResponse(int statusCode, InputStream inputStream,
                                      Map<String, String> headers, boolean notModified) {
        super(statusCode, EMPTY_BYTES, headers, notModified);
        this.inputStream = inputStream;
    }
}
