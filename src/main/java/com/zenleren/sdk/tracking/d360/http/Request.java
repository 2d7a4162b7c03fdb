/*
 * Mutable description of an outgoing HTTP call. Callers chain the setters and addHeader, each of
 * which returns the same instance, to fill in the method, URL, payload, timeout and headers. The
 * getters hand those values back unchanged.
 */
package com.zenleren.sdk.tracking.d360.http;

import java.util.HashMap;

public class Request {
    /**
     * Starts as an empty map, so addHeader works straight away. The getter returns this same map,
     * not a copy.
     */
    public HashMap<String, String> mHeaders = new HashMap<>();
    public String mMethod;
    public String mPayload;
    public int mTimeoutMilliseconds;
    public String mUrl;

    // -----------------------------------------------------------
    //  Public methods
    // -----------------------------------------------------------


    public Request addHeader(String name, String value) {
        // A second call with the same name replaces the earlier value.
        this.mHeaders.put(name, value);
        return this;
    }

    public HashMap<String, String> getHeaders() {
        return this.mHeaders;
    }

    public String getMethod() {
        return this.mMethod;
    }

    public String getPayload() {
        return this.mPayload;
    }

    public int getTimeoutMilliseconds() {
        return this.mTimeoutMilliseconds;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public Request setMethod(String method) {
        this.mMethod = method;
        return this;
    }

    public Request setPayload(String payload) {
        this.mPayload = payload;
        return this;
    }

    public Request setTimeoutMilliseconds(int ms) {
        this.mTimeoutMilliseconds = ms;
        return this;
    }

    public Request setUrl(String url) {
        this.mUrl = url;
        return this;
    }
}
