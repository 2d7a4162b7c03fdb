/*
 * Static helpers over JavaMail's IMAP classes. They resolve a slash-separated folder path against
 * a store's default folder, test for the \Noselect attribute and close folders without throwing.
 * They also build a folder/UIDVALIDITY/UID identifier for a message and supply the fetch profile
 * the converter uses to prefetch message data in a batch.
 */
package de.meldalio.mail.thirdparty.impl;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import de.meldalio.mail.thirdparty.util.MessageIdentifier;

import mail.telekom.de.util.Logger;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.UIDFolder;

public final class ImapUtils {
    public static final String TAG = ImapUtils.class.getSimpleName();
    public static final String FLAG_NOSELECT = "\\Noselect";

    /**
     * Each attribute is compared exactly, so case must match; a \Noselect folder is a container
     * that cannot be opened.
     */
    public static boolean isNoSelectFolder(IMAPFolder folder) throws MessagingException {
        for (String attribute : folder.getAttributes()) {
            if (attribute.equals(FLAG_NOSELECT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes without expunging, so messages marked deleted remain; a null folder is ignored and a
     * close failure is only logged.
     */
    public static void closeQuietly(Folder folder) {
        try {
            if (folder != null) {
                folder.close(false);
            }
        } catch (MessagingException e) {
            Logger.debug(TAG, "Failed to close folder quietly", e);
        }
    }

    /**
     * Example: "/INBOX/Work" splits to "", "INBOX", "Work"; the empty segment is skipped and
     * getFolder is applied twice. An empty path yields the default folder itself. Throws if the
     * resolved folder does not exist on the server.
     */
    public static IMAPFolder getFolderByPath(IMAPStore store, ImapFolderPath imapFolderPath) throws MessagingException {
        String path = imapFolderPath.pathString();
        Folder folder = store.getDefaultFolder();
        for (String part : path.split("/")) {
            if (!"".equals(part)) {
                folder = folder.getFolder(part);
            }
        }
        if (!folder.exists()) {
            throw new MessagingException("No such folder");
        }
        return (IMAPFolder) folder;
    }

    /**
     * Same segment walk as getFolderByPath but with no exists() check, so the returned handle may
     * name a folder that does not exist.
     */
    public static IMAPFolder getAnyFolderByPath(IMAPStore store, ImapFolderPath imapFolderPath) throws MessagingException {
        String path = imapFolderPath.pathString();
        Folder folder = store.getDefaultFolder();
        for (String part : path.split("/")) {
            if (!"".equals(part)) {
                folder = folder.getFolder(part);
            }
        }
        return (IMAPFolder) folder;
    }

    /**
     * The message's folder must be an IMAPFolder. Path, UIDVALIDITY and UID together identify the
     * message while the folder's UIDVALIDITY stays unchanged.
     */
    public static MessageIdentifier getMessageIdentifier(Message message) throws MessagingException {
        IMAPFolder folder = (IMAPFolder) message.getFolder();
        ImapFolderPath folderPath = ImapFolderPath.fromJavaMailFolder(folder);
        long uidValidity = folder.getUIDValidity();
        long uid = folder.getUID(message);
        return new MessageIdentifier(folderPath, uidValidity, uid);
    }


    /**
     * A new profile is built on each call; the four named priority headers are fetched along with
     * envelope, UID, flags and content info.
     */
    public static FetchProfile getAppProfile() {
        FetchProfile fp = new FetchProfile();
        // fetch header items
        fp.add(FetchProfile.Item.ENVELOPE);
        fp.add(UIDFolder.FetchProfileItem.UID);
        fp.add(FetchProfile.Item.FLAGS);
        fp.add(FetchProfile.Item.CONTENT_INFO);
        fp.add("Importance");
        fp.add("Priority");
        fp.add("X-MSMail-Priority");
        fp.add("X-Priority");
        return fp;
    }
}
