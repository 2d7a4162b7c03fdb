package app.quanovik;

import java.io.IOException;

/**
 * Fire-and-forget: send returns nothing, so callers get no delivery result.
 */
public interface UrlSender {

    /**
     * Sends a request to the given URL.
     * @param url the URL to request
     */
    void send(String url) throws IOException;
}
