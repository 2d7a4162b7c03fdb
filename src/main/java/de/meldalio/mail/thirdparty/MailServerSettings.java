package de.meldalio.mail.thirdparty;

/**
 *  Mail Server Settings interface
 */
public interface MailServerSettings {

    /**
     * @return Host name.
     */
    public String getHost();

    /**
     * @return Server port (IMAP, SMTP) 
     */
    public int getPort();

    /**
     *  Server connection security
     */
    public ConnectionSecurity getConnectionSecurity();

    /**
     * @return User name.
     */
    public String getUserName();

    /**
     * @return User password.
     */
    public String getPassword();

    /**
     * @return if Gmail Oauth should be used for authentication.
     */
    public boolean isGmailOauth();

    /**
     * @return whether to trust the server certificate
     */
    public boolean isTrustCertificate();

    /**
     * Sets the Mail Server password.
     * 
     * @param psw the password value.
     */
    public void setPassword(String psw);

}
