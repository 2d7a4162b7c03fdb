// Stand-in for AppAuth's configuration (net.openid.appauth.AppAuthConfiguration) under the short
// name its caller uses: it holds the real configuration and hands out its connection builder.
package te;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.connectivity.ConnectionBuilder;

public final class b_2 {
    private final AppAuthConfiguration configuration;

    public b_2(AppAuthConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The connection builder that discovery and token requests go through. */
    public ConnectionBuilder b() {
        return configuration.getConnectionBuilder();
    }
}
