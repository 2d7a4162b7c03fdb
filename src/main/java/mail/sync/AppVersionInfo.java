/*
 * Reports build information, namely whether debug mode is on and a version name, and can be
 * closed.
 */
package mail.sync;

import java.io.Closeable;

public interface AppVersionInfo extends Closeable {
    boolean isDebugMode();

    String getVersionName();
}
