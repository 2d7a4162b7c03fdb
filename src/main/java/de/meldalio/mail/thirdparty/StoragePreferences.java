package de.meldalio.mail.thirdparty;

/**
 * A Preferences object holds user preference data for IMAP Storage settings including the
 * respective folder settings.
 * 
 */
public interface StoragePreferences extends StorageSettings, MailServerPreferences {

    /**
     * {@inheritDoc}
     */
    public StoragePreferencesEditor edit();

    /**
     * An object in which changes can be made to {@link StoragePreferences}. The
     * changes are not applied until {@link #commit()} is called.
     * 
     */
    public interface StoragePreferencesEditor extends MailServerPreferencesEditor {

        /**
         * Sets the trash folder path.
         * 
         * @param folderPath
         *            the folder path.
         */
        public void setTrashFolder(String folderPath);
 
        /**
         * Sets the sent data folder path.
         * 
         * @param folderPath
         *            the folder path.
         */
        public void setSentFolder(String folderPath);

        /**
         * Sets the draft data folder path.
         * 
         * @param folderPath
         *            the folder path.
         */
        public void setDraftsFolder(String folderPath);

        /**
         * Sets the spam folder path.
         * 
         * @param folderPath
         *            the folder path.
         */
        public void setSpamFolder(String folderPath);

        /**
         * Sets the inbox folder path.
         * 
         * @param folderPath
         *            the folder path.
         */
        public void setInboxFolder(String folderPath);
    }

    /**
     * Clears all user preference data from this object, leaving all values at their default.
     */
    public void clearData();

}
