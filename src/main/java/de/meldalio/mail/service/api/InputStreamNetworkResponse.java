/*
 * Wraps an HTTP response whose body is left in a stream for the caller to parse, not copied into a
 * byte array.
 */
package de.meldalio.mail.service.api;

import com.android.volley.NetworkResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * {@link NetworkResponse} with a parsable data InputStream.
 */
public class InputStreamNetworkResponse extends NetworkResponse {
	
	private static final byte[] EMPTY_BYTES = new byte[0];
	
	public final InputStream inputStream;

	public InputStreamNetworkResponse(int statusCode, InputStream inputStream, Map<String, String> headers, boolean notModified) {
		// data stays empty, so read the body from inputStream.
		super(statusCode, EMPTY_BYTES, headers, notModified);
		this.inputStream = inputStream;
	}

}
