package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.model.messaging.Folder;

import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Callbacks from the older message lists to their host activity: a message is opened, or messages
 * left a folder (deleted, moved, reported as spam, or the folder was emptied), so that the host can
 * close a detail view that shows one of them.
 */
public interface MessageActionListener {

    /**
     * @param isInSearch  whether the message was opened from search results
     * @param isDraft     whether the message is a local draft of the outbox table
     * @param markAsRead  whether the opened message is marked as read at once
     */
    void openMessage(EmmaAccount account, long messageId, String upstreamMessageId, Folder folder, int totalCount, int position,
                     boolean isInSearch, boolean isDraft, boolean markAsRead);

    void onFolderCleared(String folderPath);

    void onMessagesRemoved(List<String> sourcePaths, List<String> messageIds);

    /**
     * @param outboxMessageIds local row ids of the outbox table
     */
    void onOutboxMessagesRemoved(long[] outboxMessageIds);

    void onMessagesMarkedSpam(List<String> sourcePaths, List<String> messageIds);

    void onMessagesMoved(List<String> sourcePaths, List<String> messageIds);
}
