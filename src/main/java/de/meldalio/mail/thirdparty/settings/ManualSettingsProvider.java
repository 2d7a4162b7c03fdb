/*
 * Builds IMAP and SMTP account settings purely from the address's domain, with no network lookup,
 * and hands them to the listener before returning. Each host is the lowercased domain with an
 * imap. or smtp. prefix. Ports and connection security come from the constants below, certificates
 * are not trusted automatically, and the full address is the user name on both servers. The token
 * variants reuse the password builders with an empty password and then set the OAuth flag.
 */
package de.meldalio.mail.thirdparty.settings;

import de.meldalio.mail.thirdparty.ConnectionSecurity;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;
import de.meldalio.mail.thirdparty.value.ThirdPartyStorageSettings;
import de.meldalio.mail.thirdparty.value.ThirdPartyTransportSettings;

/**
 * This {@link ThirdPartySettingsProvider} can be used as a fallback in case an automatic discovery did not succeed.<br>
 * <br>
 *  It delivers <strong>imap</strong> and <strong>smtp</strong> settings with default values:
 *  <ul>
 *      <li><code>[imap;smtp]</code>.<strong>&lt;domain-part&gt;</strong>
 *      <li>port <code>[993;587]</code>
 *      <li>connection security <code>[SSL_TLS;STARTTLS]</code>
 *      <li>authentication: yes
 *  </ul>
 *
 */
public class ManualSettingsProvider implements ThirdPartySettingsProvider
{
    public static final String IMAP_HOST_PREFIX = "imap.";
    public static final String SMTP_HOST_PREFIX = "smtp.";

    public static final int DEFAULT_IMAP_PORT = 993;
    public static final int DEFAULT_SMTP_PORT = 587;

    public static final ConnectionSecurity DEFAULT_IMAP_SECURITY = ConnectionSecurity.SSL_TLS;
    public static final ConnectionSecurity DEFAULT_SMTP_SECURITY = ConnectionSecurity.STARTTLS;

    private String getMailServerHost(String emailAddress, String hostPrefix)
    {
        String host = EmailAddressUtils.getDomainPart(emailAddress);

        if(!host.startsWith(hostPrefix))
        {
            host = hostPrefix + host;
        }

        return host;
    }

    private ThirdPartyStorageSettings getStorageSettings(String emailAddress, String password)
    {
        ThirdPartyStorageSettings storageSettings = new ThirdPartyStorageSettings();
        storageSettings.setHost(getMailServerHost(emailAddress, IMAP_HOST_PREFIX));
        storageSettings.setPort(DEFAULT_IMAP_PORT);
        storageSettings.setConnectionSecurity(DEFAULT_IMAP_SECURITY);
        storageSettings.setTrustCertificate(false);
        // The user name is the address exactly as passed, not the lowercased form used for the
        // host.
        storageSettings.setUserName(emailAddress);
        storageSettings.setPassword(password);

        return storageSettings;
    }

    private ThirdPartyStorageSettings getStorageSettingsWithToken(String emailAddress) {
        // Builds the normal settings with an empty password, then marks them for OAuth token
        // login.
        ThirdPartyStorageSettings storageSettings = getStorageSettings(emailAddress, "");
        storageSettings.setIsGmailOAuth(true);

        return storageSettings;
    }

    private ThirdPartyTransportSettings getTransportSettings(String emailAddress, String password)
    {
        ThirdPartyTransportSettings transportSettings = new ThirdPartyTransportSettings();
        transportSettings.setHost(getMailServerHost(emailAddress, SMTP_HOST_PREFIX));
        transportSettings.setPort(DEFAULT_SMTP_PORT);
        transportSettings.setConnectionSecurity(DEFAULT_SMTP_SECURITY);
        transportSettings.setTrustCertificate(false);
        // Unlike the storage side, SMTP authentication is switched on explicitly here.
        transportSettings.setAuthenticationRequired(true);
        transportSettings.setUserName(emailAddress);
        transportSettings.setPassword(password);

        return transportSettings;
    }

    private ThirdPartyTransportSettings getTransportSettingsWithToken(String emailAddress) {
        ThirdPartyTransportSettings transportSettings = getTransportSettings(emailAddress, "");
        transportSettings.setIsGmailOAuth(true);

        return transportSettings;
    }

    @Override
    public void getAccountData(String emailAddress, String password, ResultListener<ThirdPartyAccountData> resultListener)
    {
        // With no listener the method returns without building anything, so an invalid address
        // does not throw in that case. Otherwise the listener is called before this method
        // returns.
        if(resultListener != null)
        {
            ThirdPartyAccountData accountData = new ThirdPartyAccountData();
            accountData.setAccountName(emailAddress);
            accountData.setStorageSettings(getStorageSettings(emailAddress, password));
            accountData.setTransportSettings(getTransportSettings(emailAddress, password));

            resultListener.onResult(accountData);
        }
    }

    @Override
    public void getAccountDataWithToken(String emailAddress, ResultListener<ThirdPartyAccountData> resultListener) {
        if(resultListener != null)
        {
            ThirdPartyAccountData accountData = new ThirdPartyAccountData();
            accountData.setAccountName(emailAddress);
            accountData.setStorageSettings(getStorageSettingsWithToken(emailAddress));
            accountData.setTransportSettings(getTransportSettingsWithToken(emailAddress));

            resultListener.onResult(accountData);
        }
    }
}
