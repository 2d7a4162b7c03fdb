/*
 * Reports an attachment index missing from a message. It stores the folder path, message ID and
 * index as public final fields with getters, and builds its message from the same three values.
 */
package de.meldalio.mail.thirdparty;

import de.meldalio.mail.thirdparty.impl.ImapFolderPath;

public class InvalidAttachmentIndexException extends ThirdPartyMailException {

    public final ImapFolderPath folderPath;
    public final String messageID;
    public final String attachmentIndex;

    public InvalidAttachmentIndexException(ImapFolderPath folderPath, final String messageID, final String attachmentIndex) {
        // For example, index "3" and ID "42" give "AttachmentIndex '3' not found in message with
        // ID '42' in folder '…'", where the folder part is the path's string form.
        super("AttachmentIndex '" + attachmentIndex + "' not found in message with ID '" + messageID
                + "' in folder '" + folderPath + "'");
        this.folderPath = folderPath;
        this.messageID = messageID;
        this.attachmentIndex = attachmentIndex;
    }

    /**
     * Returns the attachmentIndex value.
     *
     * @return the attachmentIndex value
     */
    public String getAttachmentIndex() {
        return attachmentIndex;
    }

    public ImapFolderPath getFolderPath() {
        return folderPath;
    }

    /**
     * Returns the messageID value.
     *
     * @return the messageID value
     */
    public String getMessageID() {
        return messageID;
    }
}
