package de.meldalio.mail.thirdparty;

/**
 * Provides access to Transport Mail Server settings
 * 
 */
public interface TransportSettings extends MailServerSettings {

    /**
     * Set through TransportPreferencesEditor.setAuthenticationRequired.
     */
    public boolean isAuthenticationRequired();

}
