package de.meldalio.mail.thirdparty.settings;

import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;

/**
 * This interface defines a method that inspects a third party email address and returns the necessary configuration data
 * to connect to the given account address's mail servers.
 *
 */
public interface ThirdPartySettingsProvider
{
    /**
     * The result may arrive synchronously or after a network lookup. The shown implementations do
     * nothing when the listener is null.
     */
    public void getAccountData(String emailAddress, String password, ResultListener<ThirdPartyAccountData> resultListener);
    /**
     * The token variant takes no password; the returned settings carry the OAuth flag instead.
     */
    public void getAccountDataWithToken(String emailAddress, ResultListener<ThirdPartyAccountData> resultListener);
}
