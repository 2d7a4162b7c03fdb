package mail.telekom.de.spica.transmission;

public interface AuthorizationService {
    /**
     * obtains an access token
     */
    public void getAuthToken(AccountAuthorizer accountAuthorizer, TokenReponseListener listener);

    /**
     * Like getAuthToken, the result is delivered through the listener, not returned.
     */
    void updateIdToken(AccountAuthorizer accountAuthorizer, TokenReponseListener listener);

    /**
     * invalidates the cached access token
     */
    public void invalidateToken(String authState);
}
