// Stand-in for the SSO client library's ClientCredentials (sso.client.*): the app's client id
// and secret at the sign-in service.
package sso.client.auth.model;

public class ClientCredentials {

    private final String clientId;
    private final String clientSecret;

    public ClientCredentials(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
