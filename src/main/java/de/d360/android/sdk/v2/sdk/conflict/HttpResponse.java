package de.d360.android.sdk.v2.sdk.conflict;

import java.util.List;
import java.util.Map;

/**
 * The outcome of one HTTP request: status code (-1 until one was read), body bytes, content type
 * and header fields.
 */
public class HttpResponse {

    private int statusCode = -1;
    private byte[] content;
    private String contentType;
    private Map<String, List<String>> headers;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    /**
     * The first value of the header, matched without regard to letter case, or null.
     */
    public String getHeader(String name) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)
                        && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
        }
        return null;
    }
}
