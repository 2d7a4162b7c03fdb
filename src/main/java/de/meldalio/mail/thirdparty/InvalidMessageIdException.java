package de.meldalio.mail.thirdparty;

import de.meldalio.mail.thirdparty.impl.ImapFolderPath;
import de.meldalio.mail.thirdparty.util.MessageIdentifier;

public class InvalidMessageIdException extends ThirdPartyMailException {

    /**
     * Returns a new <code>InvalidMessageIdException</code> using the given parameters.
     * 
     * @param messageIdentifier the message identifier.
     */
    public InvalidMessageIdException(MessageIdentifier messageIdentifier) {
        // messageIdentifier must not be null; folder path and concatenated ids are read from it.
        this(messageIdentifier.getFolderPath(), messageIdentifier.getConcatenatedIds());
    }

    /**
     * Returns a new <code>InvalidMessageIdException</code> using the given parameters.
     * 
     * @param folderPath the folder path.
     * @param concatenatedMessageIds the concatenated message ids.
     */
    public InvalidMessageIdException(String folderPath, String concatenatedMessageIds) {
        this(new ImapFolderPath(folderPath), concatenatedMessageIds);
    }

    /**
     * Folder and ids are not kept as fields; they survive only inside the message text.
     */
    public InvalidMessageIdException(ImapFolderPath folderPath, String concatenatedMessageIds) {
        super("messageId '" + concatenatedMessageIds + "' not found in folder '" + folderPath + "'");
    }

}
