/*
 * Holds an IMAP folder path with '/' as separator and translates between server names and the
 * app's fixed names INBOX, INBOX/Trash, INBOX/Drafts, INBOX/Sent and INBOX/SPAM. In each direction
 * the special folders from StorageSettings are tried in a fixed order. The first prefix match
 * wins, and any rest of the path below the prefix is kept. A path that matches nothing passes
 * through unchanged, and equality and hashing use only the path string.
 */
package de.meldalio.mail.thirdparty.impl;

import com.sun.mail.imap.IMAPFolder;

import de.meldalio.mail.thirdparty.StorageSettings;

import javax.mail.MessagingException;

public class ImapFolderPath {
    public static final String HIERARCHY_SEPARATOR = "/";

    public final String folderPath;

    public ImapFolderPath(String pathString) {
        this.folderPath = pathString;
    }

    public static ImapFolderPath fromAppFolderPath(String appFolderPath, StorageSettings storageSettings) {
        // check the prefix and map it against trash, spam, sent and drafts in the storage settings.
        String imapFolderPath = mapAppFolderToImapFolder(appFolderPath, storageSettings);
        return new ImapFolderPath(imapFolderPath);
    }

    public static ImapFolderPath fromJavaMailFolder(IMAPFolder javaMailFolder) throws MessagingException {
        // The server's own separator is replaced by '/', so every comparison in this class can
        // assume '/'.
        String folderPath = javaMailFolder.getFullName().replace(javaMailFolder.getSeparator(), '/');
        return new ImapFolderPath(folderPath);
    }

    // Replaces the prefix org of folderPath by app, or returns null if folderPath does not start with org
    private String getNewPath(String folderPath, String org, String app) {
        int index = -1;
        int len = folderPath.length();
        // A null org, such as an unset special folder, always gives null.
        if (org != null) {
            if (len >= org.length()) {
                // A match needs the whole prefix followed by either the end of the path or a '/'.
                // With org Trash, Trash/old becomes INBOX/Trash/old, while Trashcan gives null.
                if (folderPath.substring(0, org.length()).equals(org) && (len == org.length() || folderPath.charAt(org.length()) == '/')) {
                    if (len > org.length()) {    // path continues below the prefix
                        app = app + folderPath.substring(org.length());
                    }
                    index = 1;
                }
            }
        }
        if (index == -1) {
            app = null;
        }
        return app;
    }

    /**
     * Inverse of getNewPath: it swaps the app prefix for the server name org, and gives null when
     * org is null or the path is neither app nor below it.
     */
    public static String getOrgFolder(String folderPath, String app, String org) {
        int index = -1;
        int len = folderPath.length();
        if (org != null && len >= app.length()) {
            if (folderPath.substring(0, app.length()).compareTo(app) == 0 && (len == app.length() || folderPath.charAt(app.length()) == '/')) {
                if (len != app.length()) {    // path continues below the prefix
                    org = org + folderPath.substring(app.length());
                }
                index = 1;
            }
        }
        if (index == -1) {
            org = null;
        }
        return org;
    }

    public boolean isChildOf(ImapFolderPath folderPath) {
        // Only a direct parent counts: A/B/C is a child of A/B but not of A.
        int pos = this.pathString().lastIndexOf('/');

        // No separator means no parent folder
        if (pos == -1) {
            return false;
        }

        final String parentFolder = this.pathString().substring(0, pos);
        return parentFolder.equals(folderPath.pathString());
    }

    /**
     * Determines whether the ImapFolderPath's name is equal to the specified "trash" folder path of the {@link StorageSettings} or below
     * For example: the ImapFolderPath with the name "Trash/customer.archive" is recognized as child of the trash folder path "Trash"
     *
     * @param storageSettings
     */
    public boolean isTrashFolder(StorageSettings storageSettings) {
        String trash = storageSettings.getTrashFolder();
        boolean isTrashFolder = this.folderPath.equals(trash);
        // A different path no longer than the trash name is not trash; a longer one counts only
        // with a '/' right after the name, so Trashcan is not below Trash.
        return !isTrashFolder && this.folderPath.length() > trash.length() ? this.folderPath.startsWith(trash + "/") : isTrashFolder;
    }

    @Override
    public int hashCode() {
        return this.folderPath.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class comparison is exact, so an instance of a subclass never equals an
        // ImapFolderPath.
        if (o == null || ImapFolderPath.class != o.getClass()) return false;

        ImapFolderPath that = (ImapFolderPath) o;

        return folderPath.equals(that.folderPath);
    }

    public String pathString() {
        return folderPath;
    }

    public String toAppFolderPath(StorageSettings storageSettings) {
        return mapImapFolderToAppFolder(storageSettings);
    }

    @Override
    public String toString() {
        return "ImapFolderPath{" +
                "folderPath='" + folderPath + '\'' +
                '}';
    }

    public static String mapAppFolderToImapFolder(String appFolder, StorageSettings storageSettings) {
        String imapFolder;
        // The INBOX/ special folders are tried before plain INBOX, because INBOX/Trash/old would
        // also match INBOX and map to the inbox folder plus /Trash/old. Example: with trash folder
        // Deleted, INBOX/Trash/old maps to Deleted/old.
        imapFolder = getOrgFolder(appFolder, "INBOX/Trash", storageSettings.getTrashFolder());
        if (imapFolder != null) return imapFolder;
        imapFolder = getOrgFolder(appFolder, "INBOX/Drafts", storageSettings.getDraftsFolder());
        if (imapFolder != null) return imapFolder;
        imapFolder = getOrgFolder(appFolder, "INBOX/Sent", storageSettings.getSentFolder());
        if (imapFolder != null) return imapFolder;
        imapFolder = getOrgFolder(appFolder, "INBOX/SPAM", storageSettings.getSpamFolder());
        if (imapFolder != null) return imapFolder;
        imapFolder = getOrgFolder(appFolder, "INBOX", storageSettings.getInboxFolder());
        if (imapFolder != null) return imapFolder;
        return appFolder;
    }

    public static ImapFolderPath getTrashFolder(StorageSettings storageSettings) {
        return new ImapFolderPath(storageSettings.getTrashFolder());
    }

    private String mapImapFolderToAppFolder(StorageSettings storageSettings) {
        int len = folderPath.length();
        String appFolder = null;
        //check if Trash
        appFolder = getNewPath(folderPath, storageSettings.getTrashFolder(), "INBOX/Trash");
        if (appFolder != null) {
            return appFolder;
        }
        //check if Drafts
        appFolder = getNewPath(folderPath, storageSettings.getDraftsFolder(), "INBOX/Drafts");
        if (appFolder != null) {
            return appFolder;
        }
        //check if Sent
        appFolder = getNewPath(folderPath, storageSettings.getSentFolder(), "INBOX/Sent");
        if (appFolder != null) {
            return appFolder;
        }
        //check if SPAM
        appFolder = getNewPath(folderPath, storageSettings.getSpamFolder(), "INBOX/SPAM");
        if (appFolder != null) {
            return appFolder;
        }
        //check if Inbox
        appFolder = getNewPath(folderPath, storageSettings.getInboxFolder(), "INBOX");
        if (appFolder != null) {
            return appFolder;
        }
        return folderPath;
    }
}
