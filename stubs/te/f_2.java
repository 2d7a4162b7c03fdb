// Stand-in for AppAuth's authorization request (net.openid.appauth.AuthorizationRequest) under the
// short name its caller uses: its builder fills in and builds the real request.
package te;

import android.net.Uri;
import java.util.Map;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationServiceConfiguration;
import org.json.JSONObject;

public final class f_2 {
    private f_2() {
    }

    /** The request builder: each short member sets one field of the real builder. */
    public static final class b_2 {
        private final AuthorizationRequest.Builder builder;

        public b_2(AuthorizationServiceConfiguration configuration, String clientId, String responseType, Uri redirectUri) {
            builder = new AuthorizationRequest.Builder(configuration, clientId, responseType, redirectUri);
        }

        /** The scope, space-separated. */
        public b_2 m(String scope) {
            builder.setScope(scope);
            return this;
        }

        /** The authorization option, sent as the prompt parameter. */
        public b_2 i(String prompt) {
            builder.setPrompt(prompt);
            return this;
        }

        /** The claims request. */
        public b_2 d(JSONObject claims) {
            builder.setClaims(claims);
            return this;
        }

        /** The login hint (the address the sign-in page fills in); null or empty for none. */
        public b_2 g(String loginHint) {
            builder.setLoginHint(loginHint == null || loginHint.isEmpty() ? null : loginHint);
            return this;
        }

        /** Additional query parameters. */
        public b_2 b(Map<String, String> additionalParameters) {
            builder.setAdditionalParameters(additionalParameters);
            return this;
        }

        /** The real request. */
        public AuthorizationRequest a() {
            return builder.build();
        }
    }
}
