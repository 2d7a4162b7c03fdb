package mail.telekom.de.spica.service.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.transmission.AccountAuthorizer;

/**
 * Base class for API requests. Caching is off by default. Headers, query parameters and priority
 * override Volley's defaults only once they are set.
 */
public abstract class ApiRequest<T> extends Request<T> {
    public static final String URL_QUERY_QUESTIONMARK = "?";
    public static final String URL_QUERY_AND = "&";
    public static final String URL_QUERY_EQUALS = "=";
    public static final float DEFAULT_BACKOFF_MULT = 1f;
    public static final int DEFAULT_MAX_RETRIES = 3;
    public static final int DEFAULT_TIMEOUT_MS = 5000;

    public final Response.Listener<T> listener;
    public Map<String, String> headers;
    public Map<String, String> queryParams;
    public AccountAuthorizer emmaAccount;
    public Context context;
    public Priority priority;

    public ApiRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // Turns response caching off for every subclass; a subclass must call setShouldCache(true)
        // to cache.
        super.setShouldCache(false);
    }

    @Override
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    public abstract VolleyError parseNetworkError(VolleyError volleyError);

    @Override
    public void deliverError(VolleyError error) {
        Response.ErrorListener errorListener = getErrorListener();
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public void deliverResponse(T response) {
        if (listener != null) listener.onResponse(response);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AccountAuthorizer getEmmaAccount() {
        return emmaAccount;
    }

    public void setEmmaAccount(AccountAuthorizer emmaAccount) {
        this.emmaAccount = emmaAccount;
    }

    /**
     * Returns the current client timeout for this request.
     *
     * @return Timeout for this request.
     */
    public int getRequestTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }

    /**
     * Returns the currently set backoff multiplier for this request.
     *
     * @return The backoff multiplier.
     */
    public float getBackoffMultiplier() {
        return DEFAULT_BACKOFF_MULT;
    }

    /**
     * Returns the current retry count configured for this request.
     *
     * @return The retry count when this request times out.
     */
    public int getMaxRetryCount() {
        return DEFAULT_MAX_RETRIES;
    }

    /**
     * Calculates and returns the timeout for this Request depending on params like timeout, MaxRetries
     * and BackOffMultiplicator.
     *
     * @return The max possible timeout for this request.
     */
    public int getTotalPossibleTimeoutMs() {
        // Sums the first timeout and each grown timeout, maxRetries values in all. With the
        // defaults (5000 ms, 3 retries, multiplier 1) the timeouts are 5000, 10000 and 20000, so
        // the total is 35000 ms. Each step is truncated to int.
        int timeoutInMs = getRequestTimeout();
        int maxRetries = getMaxRetryCount();
        int timeout = timeoutInMs;
        int sum = timeoutInMs;

        // Starts at 1 because the first timeout is already counted in sum.
        for (int i = 1; i < maxRetries; ++i) {
            timeout = (int) (timeout + getBackoffMultiplier() * timeout);
            sum += timeout;
        }

        return sum;
    }

    /**
     * Returns a Map of HTTP headers for this request.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Until setHeaders or putHeader is called, this returns Volley's default headers.
        return headers == null ? super.getHeaders() : headers;
    }

    /**
     * Set the HTTP Headers for this request.
     *
     * @param headers The map of new headers for this request
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void putHeader(String name, String value) {
        if (headers == null) {
            // Created on first use, so setHeaders(null) followed by putHeader starts from an empty
            // map.
            headers = new HashMap<String, String>();
        }

        headers.put(name, value);
    }

    public void removeHeader(String name) {
        if (headers == null) {
            return;
        }

        headers.remove(name);
    }

    public String getHeader(String name) {
        // Needs headers to have been set or put first; otherwise this throws NullPointerException.
        return headers.get(name);
    }

    @Override
    public Priority getPriority() {
        // A null priority falls back to Volley's default priority.
        return priority == null ? super.getPriority() : priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    /**
     * Puts an GET Query Param to this ApiRequest. These params will be encoded and appended
     * to the URL.
     *
     * @param key   The key for this query param.
     * @param value The value for this query param.
     */
    public void putQueryParam(String key, String value) {
        if (queryParams == null) {
            queryParams = new HashMap<String, String>();
        }

        queryParams.put(key, value);
    }

    public String getQueryParam(String key) {
        // Needs at least one putQueryParam or the map to exist; otherwise this throws
        // NullPointerException.
        return queryParams.get(key);
    }

    /**
     * Returns the URL of this request in encoded form
     *
     * @return The URL of this request.
     */
    @Override
    public String getUrl() {
        final Map<String, String> queryParams = this.queryParams;

        // With no parameters, the base URL is returned unchanged.
        if (queryParams == null || queryParams.isEmpty()) {
            return super.getUrl();
        }

        final StringBuilder encodedUrl = new StringBuilder(super.getUrl());
        boolean firstParam = true;
        String url;

        for (String key : this.queryParams.keySet()) {
            if (firstParam) {
                encodedUrl.append(URL_QUERY_QUESTIONMARK);
                firstParam = false;
            } else {
                encodedUrl.append(URL_QUERY_AND);
            }

            // The key and the value are encoded separately, so only the "?", "&" and "="
            // separators stay literal.
            encodedUrl.append(UrlEncoder.encode(key));
            encodedUrl.append(URL_QUERY_EQUALS);
            encodedUrl.append(UrlEncoder.encode(queryParams.get(key)));
        }

        url = encodedUrl.toString();

        // return value is not used
        getTimeoutMs();

        return url;
    }
}
