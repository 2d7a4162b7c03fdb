package de.meldalio.mail.service.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.meldalio.mail.model.authentication.EmmaAccount;
import de.meldalio.mail.network.UrlEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Generic api request.
 */
public abstract class ApiRequest<T> extends Request<T> {

	/**
	 * Actual listener for generic response.
	 */
	private final Response.Listener<T> listener;
	
	
	
	/**
	 * Custom headers for the request.
	 */
	private Map<String, String> headers;
	
	
	
	/**
	 * Custom query parameters for the request.
	 */
	private Map<String, String> queryParams;
	
	
	
	/**
	 * Custom priority.
	 */
	private Priority priority;
	
	
	
	/**
	 * Account object
	 */
	private EmmaAccount emmaAccount;
	
	/** Context **/
	private Context context;
	
	
	/**
	 * Default timeout in ms.
	 */
	private static final int DEFAULT_TIMEOUT_MS = 5000;
	
	
	
	/**
	 * Default number of retries.
	 */
	private static final int DEFAULT_MAX_RETRIES = 3;
	
	
	
	/**
	 * The 'exponential backoff multiplier' 
	 */
	private static final float DEFAULT_BACKOFF_MULT = 1f;
	
	
	
	/**
	 * Query part start.
	 */
	protected static final String URL_QUERY_QUESTIONMARK = "?";
	
	
	
	/**
	 * Query part delimiter.
	 */
	protected static final String URL_QUERY_AND = "&";
	
	
	
	/**
	 * Query part value delimiter.
	 */
	protected static final String URL_QUERY_EQUALS = "=";
	
	
	
	/**
	 * Constructor.
	 * 
	 * @param method		Request method.
	 * @param url			Request url.
	 * @param listener		Response listener.
	 * @param errorListener	Response error listener.
	 */
	protected ApiRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		
		// API responses are never read from or written to Volley's cache.
		super.setShouldCache(false);	// Do not cache api requests
	}
	
	
	/**
	 * Puts a header value to the request headers.
	 * 
	 * @param key	Key.
	 * @param value	Value.
	 */
	public void putHeader(String key, String value) {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		headers.put(key, value);
	}
	
	
	
	/**
	 * Removes a header value with a given key.
	 * 
	 * @param key	Key.
	 */
	public void removeHeader(String key) {
		if (headers != null) {
			headers.remove(key);
		}
	}
	
	
	/**
	 * Gets a header value with a given key from the request headers.
	 *  
	 * @param key	Key.
	 * @return		Returns the value.
	 */
	public String getHeader(String key) {
		// A header must have been put or set first, because the map stays null until then.
		return headers.get(key);
	}
	
	
	
	/**
	 * Once any custom header exists, it replaces the default headers rather than merging with
	 * them.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Use custom headers; fall back to super getHeaders()
		
		return headers != null ? headers : super.getHeaders();
	}
	
	
	
	/**
	 * Sets a headers for the request.
	 * 
	 * @param headers	Headers.
	 */
	public void setHeaders(Map<String, String> headers) {
		// This replaces the whole map, including headers put earlier. Passing null brings back the
		// default headers.
		this.headers = headers;
	}
	
	
	
	/**
	 * Puts a query parameter value to the request.
	 * 
	 * @param key	Query parameter key.
	 * @param value	Query parameter value.
	 */
	protected void putQueryParam(String key, String value) {
		if (queryParams == null) {
			queryParams = new HashMap<String, String>();
		}
		queryParams.put(key, value);
	}
	
	
	
	/**
	 * Gets a query parameter value from the given key.
	 * 
	 * @param key	Key.
	 * @return		Returns the parameter value or null.
	 */
	protected String getQueryParam(String key) {
		// A query parameter must have been put first, because the map stays null until then.
		return queryParams.get(key);
	}
	
	
	
	/**
	 * @return	Returns the query parameters.
	 */
	protected Map<String, String> getQueryParams() {
		return queryParams;
	}
	
	
	
	@Override
	public String getUrl() {
		// With no parameters, the URL is returned exactly as it was given.
		if (queryParams == null || queryParams.isEmpty()) {
			return super.getUrl();
		}
		
		StringBuilder queryParamsBuilder = new StringBuilder(super.getUrl());
		
		int i = 0;
		// The order comes from HashMap iteration, so parameter order is unspecified. "?" is always
		// added first, so the base URL must not already contain a query part. For example, {a=1,
		// b=2} gives "url?a=1&b=2" or "url?b=2&a=1".
		for (String key : queryParams.keySet()) {
			// First key starts the query part, the others are delimited
			queryParamsBuilder.append(i == 0 ? URL_QUERY_QUESTIONMARK : URL_QUERY_AND).append(UrlEncoder.encode(key))
								.append(URL_QUERY_EQUALS)
								.append(UrlEncoder.encode(queryParams.get(key)));
			++i;
		}
		getTimeoutMs();
		return queryParamsBuilder.toString();
	}
	
	
	
	@Override
	public com.android.volley.Request.Priority getPriority() {
		// A null priority means Volley's default priority is used.
		return priority != null ? priority : super.getPriority();
	}
	
	
	
	/**
	 * Sets a priority for the request.
	 * 
	 * @param priority	Priority.
	 */
	public void setPriority(Priority priority) {
		this.priority = priority;
	}
	
	
	
	@Override
	protected abstract Response<T> parseNetworkResponse (NetworkResponse response);
	
	
	
	@Override
	protected abstract VolleyError parseNetworkError (VolleyError volleyError);
	
	
	
	@Override
	protected void deliverResponse(T response) {
		// A null listener means a successful response is dropped without notice.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
	
	
	
	/**
	 * Delivers the error to the error listener.
	 */
	@Override	
	public void deliverError(VolleyError error) {
		// A null error listener means the error is dropped without notice.
		Response.ErrorListener errorListener = getErrorListener();
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
	
	
	
	/**
	 * @return	Returns the request timeout.
	 */
	public int getRequestTimeout() {
		return DEFAULT_TIMEOUT_MS;
	}
	
	
	
	/**
	 * @return	Returns the maximum number of retries.
	 */
	public int getMaxRetryCount() {
		return DEFAULT_MAX_RETRIES;
	}
	
	
	
	/**
	 * @return	Returns the 'exponential backoff multiplier'.
	 */
	public float getBackoffMultiplier() {
		return DEFAULT_BACKOFF_MULT;
	}
	
	
	
	/**
	 * @return	Returns the total request timeout for all possible attempts.
	 */
	public int getTotalPossibleTimeoutMs() {
		// This uses the overridable getters, so a subclass's values change the total. With the
		// defaults (5000 ms, 3 retries, multiplier 1), each pass doubles the step: 5000 + 10000 +
		// 20000 = 35000 ms. The 40000 ms step from the last pass is not added.
		int timeout = getRequestTimeout();
		int retryCount = getMaxRetryCount();
		
		int currentTimeoutMs = timeout;
		int i = 0;
		
		while (true) {
			++i;
			// The compound assignment truncates the float product back to int.
			currentTimeoutMs += (currentTimeoutMs * getBackoffMultiplier());
			if (i < retryCount) {
				timeout += currentTimeoutMs;
			}
			else {
				break;
			}
		}
		return timeout;
	}
	
	
	
	/**
	 * Sets the Account object.
	 * 
	 * @param acc	Emma account
	 */
	public void setEmmaAccount(EmmaAccount acc) {
		this.emmaAccount = acc;
	}
	
	
	
	/**
	 * Returns the Account object.
	 * 
	 * @return Emma account
	 */
	public EmmaAccount getEmmaAccount() {
		return emmaAccount;
	}



	/**
	 * Sets the context.
	 * 
	 * @param context	The context of Android env
	 */
	public void setContext(Context context) {
		this.context = context;
	}


	/**
	 * Gets the context.
	 * 
	 * @return	The context of the Android env 
	 */
	public Context getContext() {
		return context;
	}

}
