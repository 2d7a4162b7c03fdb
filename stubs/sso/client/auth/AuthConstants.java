// Stand-in for the SSO client library's AuthConstants (sso.client.*): the token scopes the app
// asks for.
package sso.client.auth;

public final class AuthConstants {

    private AuthConstants() {
    }

    public enum Scope {
        OPEN_ID("openid"),
        SPICA("spica");

        private final String value;

        Scope(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
