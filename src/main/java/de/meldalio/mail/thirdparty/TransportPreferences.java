package de.meldalio.mail.thirdparty;

/**
 * A Preferences object holds user preference data for SMTP Transport settings.
 * 
 */
public interface TransportPreferences extends TransportSettings, MailServerPreferences {

    /**
     * {@inheritDoc}
     */
    public TransportPreferencesEditor edit();

    /**
     * An object in which changes can be made to {@link TransportPreferences}. The
     * changes are batched not applied until {@link #commit()} is called.
     * 
     */
    public interface TransportPreferencesEditor extends MailServerPreferencesEditor {
        /**
         * Staged like the inherited setters; takes effect only on commit().
         */
        public void setAuthenticationRequired(boolean isAuthenticationRequired);
    }

    /**
     * Clears all user preference data from this object, leaving all values at their default.
     */
    public void clearData();

}
