/*
 * Groups message ids under one folder path: the path is fixed at construction, while ids are
 * appended in call order with no check for duplicates or nulls.
 */
package de.meldalio.mail.emma.services.messaging.movemessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderAndMessageIds {

    private final String folderPath;
    private final List<String> messageIds;

    public FolderAndMessageIds(String folderPath) {
        this.folderPath = folderPath;
        this.messageIds = new ArrayList<String>();
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void addMessageId(String messageId) {
        messageIds.add(messageId);
    }

    /** Returns list of all added 'IDs'. The list is immutable. */
    public List<String> getMessageIds() {
        // The returned list is a read-only view, not a copy, so ids added later show up in it.
        return Collections.unmodifiableList(messageIds);
    }

}
