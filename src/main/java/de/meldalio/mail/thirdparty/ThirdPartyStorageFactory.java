package de.meldalio.mail.thirdparty;

/**
 * Interface to get the storage for the specified account and to be notified when server settings have been
 * changed.
 * 
 */
public interface ThirdPartyStorageFactory {
    /**
     * Returns the storage for the account passed in.
     */
    ThirdPartyStorage getThirdPartyStorage(ThirdPartyAccountApi thirdPartyAccountApi);
    /**
     * Call after server settings for this account have changed.
     */
    void accountSettingsChanged(ThirdPartyAccountApi thirdPartyAccountApi);
}
