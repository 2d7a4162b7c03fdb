// Stand-in for the SSO client library's AccountAuthError (sso.client.*): why a sign-in or a
// token request ended without a result.
package sso.client.auth;

public enum AccountAuthError {
    INTERNAL_ERROR,
    CANCELLED,
    NETWORK_ERROR,
    LOGIN_REQUIRED
}
