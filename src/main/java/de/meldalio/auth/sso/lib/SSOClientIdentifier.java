package de.meldalio.auth.sso.lib;

/**
 * The OAuth client credentials an app uses at the sign-in service; the secret may be null.
 */
public class SSOClientIdentifier {

    public final String clientId;
    public final String clientSecret;

    public SSOClientIdentifier(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }
}
