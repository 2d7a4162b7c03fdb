/*
 * Contract for turning a URI string into a URLConnection; DefaultUrlConnectionOpener implements
 * it.
 */
package app.auth2;

import java.io.IOException;
import java.net.URLConnection;

public interface UrlConnectionOpener {
    URLConnection openConnection(String uri) throws IOException;
}
