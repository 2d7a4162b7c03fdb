package de.meldalio.mail.thirdparty;

import android.os.Bundle;

/**
 * A Preferences object holds user preference data for a Mail Server Settings.
 * 
 */

public interface MailServerPreferences extends MailServerSettings {

    /**
     * Create a new editor for these preferences, through which you can make modifications to the data in the
     * preferences and commit those changes back to the Preferences object.
     */
    public MailServerPreferencesEditor edit();

    /**
     * An object in which changes can be made to {@link MailServerPreferences}. The changes are
     * not applied until {@link #commit()} is called.
     * 
     */
    public interface MailServerPreferencesEditor {

        /**
         * Internally commits your preferences changes back to the Mail Server Settings
         */
        public void commit();

        /**
         * Exports preferences to a {@link Bundle}.
         * 
         * @param target target bundle to export this object to.
         */
        public void exportToBundle(Bundle target);

        /**
         * Setters only stage values in the editor; nothing reaches the settings until commit() is
         * called.
         */
        public void setHost(String host);

        public void setPort(int port);

        public void setConnectionSecurity(ConnectionSecurity connectionSecurity);

        public void setUserName(String userName);

        /**
         * Unlike MailServerSettings.setPassword, this value is staged and only takes effect on
         * commit().
         */
        public void setPassword(String password);

        public void setTrustCertificate(boolean isTrustCertificate);

    }

}
