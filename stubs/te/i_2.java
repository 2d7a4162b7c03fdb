// Stand-in for AppAuth's end-session request (net.openid.appauth.EndSessionRequest) under the
// short name its caller uses: it holds the real request, built by its builder.
package te;

import android.net.Uri;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.EndSessionRequest;

public final class i_2 {
    private final EndSessionRequest request;

    private i_2(EndSessionRequest request) {
        this.request = request;
    }

    /** The end-session (logout) address with its parameters. */
    public Uri a() {
        return request.toUri();
    }

    /** The request builder over the real one. */
    public static final class b_2 {
        private final EndSessionRequest.Builder builder;

        public b_2(AuthorizationServiceConfiguration configuration) {
            builder = new EndSessionRequest.Builder(configuration);
        }

        /** Where the browser goes after the logout. */
        public b_2 c(Uri postLogoutRedirectUri) {
            builder.setPostLogoutRedirectUri(postLogoutRedirectUri);
            return this;
        }

        public i_2 a() {
            return new i_2(builder.build());
        }
    }
}
