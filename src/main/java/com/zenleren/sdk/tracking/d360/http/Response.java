/*
 * Holds the outcome of an HTTP call: status code, headers, content bytes, content type,
 * cached-content path and, for a redirect, the original and target URLs. Values are filled in
 * through the setters after construction. isSuccess judges the status code, and toString renders
 * the fields as a JSON string for logging, adding the redirect details only when the redirect flag
 * is set.
 */
package com.zenleren.sdk.tracking.d360.http;

import com.zenleren.sdk.utils.D360Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
    public String mCachedContentPath;
    public byte[] mContent;
    public String mContentType;
    public Map<String, List<String>> mHeaders;
    public String mOriginalUrl;
    public String mTargetUrl;
    public boolean mIsRedirected;
    public int mStatusCode;

    public Response() {
        // Set default values
        this.mStatusCode = -1;
        this.mIsRedirected = false;
    }

    // -----------------------------------------------------------
    //  Getters
    // -----------------------------------------------------------

    public String getCachedContentPath() {
        return mCachedContentPath;
    }

    public byte[] getContent() {
        return mContent;
    }

    public String getContentType() {
        return mContentType;
    }

    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public boolean isRedirected() {
        return mIsRedirected;
    }

    public boolean isSuccess() {
        // Only 2xx codes count: 200 and 299 pass, while 300 and the -1 default fail.
        return this.mStatusCode >= 200 && this.mStatusCode < 300;
    }

    // -----------------------------------------------------------
    //  Setters
    // -----------------------------------------------------------

    public void setCachedContentPath(String cachePath) {
        mCachedContentPath = cachePath;
    }

    public void setContent(byte[] content) {
        mContent = content;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        mHeaders = headers;
    }

    public void setOriginalUrl(String originalUrl){
        mOriginalUrl = originalUrl;
    }

    public void setRedirected(boolean isRedirected) {
        mIsRedirected = isRedirected;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public String toString() {
        JSONObject result = new JSONObject();
        try {
            // The bytes are decoded with the platform default charset, and null content stays
            // null.
            String content = (this.getContent() != null) ? new String(this.getContent()) : null;
            // With org.json, putting a null value removes the key, so unset headers, content type
            // or content are left out of the output.
            result.put("headers", this.getHeaders());
            result.put("content-type", this.getContentType());
            result.put("status-code", this.getStatusCode());
            result.put("content", content);

            if (this.isRedirected()) {
                JSONObject redir = new JSONObject();
                redir.put("original_url", this.getOriginalUrl());
                redir.put("target_url", this.getTargetUrl());
                result.put("redirection_info", redir);
            }
        } catch (JSONException jsonException) {
            // On failure the fields added so far are kept and still returned below.
            D360Logger.e("[Response#toString()] Invalid response received. Can't create correct JSON object for presentation. Message: " + jsonException.getMessage());
            jsonException.printStackTrace();
        }
        // Returns null instead of "{}" when no field made it into the object, for example when the
        // first put already failed.
        return result.length() > 0 ? result.toString() : null;
    }
}
