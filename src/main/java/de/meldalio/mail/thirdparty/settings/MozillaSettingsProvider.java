/*
 * Looks up IMAP and SMTP settings for an address from an autoconfig web service, and falls back to
 * ManualSettingsProvider when the answer's status is anything other than SUPPORTED. Each call
 * builds the service address from the mail address, queues a ClientConfigRequest on the injected
 * Volley RequestQueue and returns. The listener is reached from the request's callback, either
 * with settings copied from the returned AppConfig or through the fallback. The password and token
 * paths share this flow and differ only in whether a password or the OAuth flag goes into the
 * settings.
 */
package de.meldalio.mail.thirdparty.settings;

import com.android.volley.RequestQueue;

import de.meldalio.mail.thirdparty.settings.mozilla.AppConfig;
import de.meldalio.mail.thirdparty.settings.mozilla.AuthenticationMechanism;
import de.meldalio.mail.thirdparty.settings.mozilla.ClientConfigRequest;
import de.meldalio.mail.thirdparty.settings.mozilla.MailServerConfig;
import de.meldalio.mail.thirdparty.settings.mozilla.Status;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;
import de.meldalio.mail.thirdparty.value.ThirdPartyStorageSettings;
import de.meldalio.mail.thirdparty.value.ThirdPartyTransportSettings;

import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

public class MozillaSettingsProvider implements ThirdPartySettingsProvider, Injectable
{
    /**
     * System property that replaces the autoconfig service address (same placeholders), so runs
     * and tests can point the lookup at a server on this machine.
     */
    public static final String AUTOCONFIG_URL_SETTING = "meldalio.thirdparty.autoconfig.url";
    /**
     * getServiceUri substitutes the placeholders {{emailaddress}}, {{localpart}} and
     * {{domainpart}` into this template; the default template uses only the domain part.
     */
    public static final String DEFAULT_AUTOCONFIG_URL = "https://live.mozillamessaging.com/autoconfig/v1.1/{{domainpart}}";

    public final RequestQueue requestQueue;
    /**
     * Used only when the lookup result status is not SUPPORTED; it builds settings from the domain
     * alone.
     */
    public final ThirdPartySettingsProvider fallbackProvider = new ManualSettingsProvider();

    @Inject
    public MozillaSettingsProvider(RequestQueue requestQueue)
    {
        this.requestQueue = requestQueue;
    }

    private String getServiceUri(String emailadress)
    {
        String[] emailParts = EmailAddressUtils.getLocalAndDomainPart(emailadress);

        String uri = System.getProperty(AUTOCONFIG_URL_SETTING, DEFAULT_AUTOCONFIG_URL)
                .replace("{{emailaddress}}", emailadress)
                .replace("{{localpart}}", emailParts[0])
                .replace("{{domainpart}}", emailParts[1]);

        return uri;
    }

    private ThirdPartyStorageSettings getStorageSettings(AppConfig appConfig, String emailAddress, String password)
    {
        MailServerConfig storageConfig = appConfig.getStorageConfig();

        ThirdPartyStorageSettings storageSettings = new ThirdPartyStorageSettings();
        storageSettings.setHost(storageConfig.getHost());
        storageSettings.setPort(storageConfig.getPort());
        storageSettings.setConnectionSecurity(storageConfig.getConnectionSecurity());
        storageSettings.setTrustCertificate(false);
        // The user name is produced from the address by the server config's own user name factory
        // rather than taken as is.
        storageSettings.setUserName(storageConfig.getUserNameFactory().getUserName(emailAddress));
        storageSettings.setPassword(password);

        return storageSettings;
    }

    /**
     * Same as getStorageSettings, except that no password is set and the OAuth flag is turned on.
     */
    private ThirdPartyStorageSettings getStorageSettingsWithToken(AppConfig appConfig, String emailAddress)
    {
        MailServerConfig storageConfig = appConfig.getStorageConfig();

        ThirdPartyStorageSettings storageSettings = new ThirdPartyStorageSettings();
        storageSettings.setHost(storageConfig.getHost());
        storageSettings.setPort(storageConfig.getPort());
        storageSettings.setConnectionSecurity(storageConfig.getConnectionSecurity());
        storageSettings.setTrustCertificate(false);
        storageSettings.setUserName(storageConfig.getUserNameFactory().getUserName(emailAddress));
        storageSettings.setIsGmailOAuth(true);

        return storageSettings;
    }

    private ThirdPartyTransportSettings getTransportSettings(AppConfig appConfig, String emailAddress, String password)
    {
        MailServerConfig transportConfig = appConfig.getTransportConfig();

        ThirdPartyTransportSettings transportSettings = new ThirdPartyTransportSettings();
        transportSettings.setHost(transportConfig.getHost());
        transportSettings.setPort(transportConfig.getPort());
        transportSettings.setConnectionSecurity(transportConfig.getConnectionSecurity());
        transportSettings.setTrustCertificate(false);

        // When the server needs no authentication, neither a user name nor a password is stored;
        // otherwise both are filled in.
        if(transportConfig.getAuthenticationMechanism() == AuthenticationMechanism.NONE)
        {
            transportSettings.setAuthenticationRequired(false);
        }
        else
        {
            transportSettings.setAuthenticationRequired(true);
            transportSettings.setUserName(transportConfig.getUserNameFactory().getUserName(emailAddress));
            transportSettings.setPassword(password);
        }

        return transportSettings;
    }

    private ThirdPartyTransportSettings getTransportSettingsWithToken(AppConfig appConfig, String emailAddress)
    {
        MailServerConfig transportConfig = appConfig.getTransportConfig();

        ThirdPartyTransportSettings transportSettings = new ThirdPartyTransportSettings();
        transportSettings.setHost(transportConfig.getHost());
        transportSettings.setPort(transportConfig.getPort());
        transportSettings.setConnectionSecurity(transportConfig.getConnectionSecurity());
        transportSettings.setTrustCertificate(false);

        // With no authentication the OAuth flag stays unset on the transport, although the storage
        // side always gets it.
        if(transportConfig.getAuthenticationMechanism() == AuthenticationMechanism.NONE)
        {
            transportSettings.setAuthenticationRequired(false);
        }
        else
        {
            transportSettings.setAuthenticationRequired(true);
            transportSettings.setUserName(transportConfig.getUserNameFactory().getUserName(emailAddress));
            transportSettings.setIsGmailOAuth(true);
        }

        return transportSettings;
    }

    @Override
    public void getAccountData(String emailAddress, String password, ResultListener<ThirdPartyAccountData> resultListener)
    {
        // Without a listener no request is queued at all.
        if(resultListener == null)
        {
            return;
        }

        String serviceUri = getServiceUri(emailAddress);
        // The lambda captures the address, the password and the listener. The listener is
        // therefore called from this callback when the request reports its result, not from this
        // method.
        ClientConfigRequest request = new ClientConfigRequest(serviceUri, result ->
        {
            if(result.getStatus() == Status.SUPPORTED)
            {
                ThirdPartyAccountData accountData = new ThirdPartyAccountData();
                accountData.setAccountName(emailAddress);
                accountData.setStorageSettings(getStorageSettings(result, emailAddress, password));
                accountData.setTransportSettings(getTransportSettings(result, emailAddress, password));
                resultListener.onResult(accountData);
            }
            else
            {
                // Any status other than SUPPORTED is handed on unchanged, and the manual provider
                // calls the listener at once with domain-based default settings.
                fallbackProvider.getAccountData(emailAddress, password, resultListener);
            }
        });

        // Adding the request to the queue is what starts the lookup; nothing is fetched before
        // this line.
        requestQueue.add(request);
    }

    @Override
    public void getAccountDataWithToken(String emailAddress, ResultListener<ThirdPartyAccountData> resultListener) {
        if(resultListener == null)
        {
            return;
        }

        String serviceUri = getServiceUri(emailAddress);
        ClientConfigRequest request = new ClientConfigRequest(serviceUri, result ->
        {
            if(result.getStatus() == Status.SUPPORTED)
            {
                ThirdPartyAccountData accountData = new ThirdPartyAccountData();
                accountData.setAccountName(emailAddress);
                accountData.setStorageSettings(getStorageSettingsWithToken(result, emailAddress));
                accountData.setTransportSettings(getTransportSettingsWithToken(result, emailAddress));
                resultListener.onResult(accountData);
            }
            else
            {
                // The token path falls back to the manual provider's token variant, which sets the
                // OAuth flag on both servers.
                fallbackProvider.getAccountDataWithToken(emailAddress, resultListener);
            }
        });

        requestQueue.add(request);
    }
}
