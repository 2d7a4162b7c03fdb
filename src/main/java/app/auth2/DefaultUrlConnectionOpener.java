/*
 * Turns a URI string into a URLConnection through java.net.URL; a malformed URI fails with
 * MalformedURLException, which is an IOException.
 */
package app.auth2;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class DefaultUrlConnectionOpener implements UrlConnectionOpener {
    @Override
    public URLConnection openConnection(String uri) throws IOException {
        URLConnection connection = new URL(uri).openConnection();
        return connection;
    }
}
