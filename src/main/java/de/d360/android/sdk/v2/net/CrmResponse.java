package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.sdk.conflict.HttpResponse;

import java.nio.charset.Charset;

/**
 * The response of a CRM request, with its body as text and the server's Retry-After.
 */
public class CrmResponse extends HttpResponse {

    /**
     * The body decoded as UTF-8, or null when there was none.
     */
    public String getContentAsString() {
        return getContent() != null ? new String(getContent(), Charset.forName("UTF-8")) : null;
    }

    /**
     * The Retry-After header in seconds, 0 when absent or not a number of seconds.
     */
    public int getRetryAfter() {
        String value = getHeader("Retry-After");
        if (value != null) {
            try {
                return Math.max(0, Integer.parseInt(value.trim()));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
