package de.meldalio.mail.thirdparty;

/**
 * Provides access to Storage Mail Server settings and folders
 * 
 */
public interface StorageSettings extends MailServerSettings {

    /**
     * @return the trash folder path, could be <code>null</code>.
     */
    public String getTrashFolder();

    /**
     * @return the sent folder path, could be <code>null</code>.
     */
    public String getSentFolder();

    /**
     * @return the drafts folder path, could be <code>null</code>.
     */
    public String getDraftsFolder();

    /**
     * @return the spam folder path, could be <code>null</code>.
     */
    public String getSpamFolder();

    /**
     * @return the inbox folder path, could be <code>null</code>.
     */
    public String getInboxFolder();

}
