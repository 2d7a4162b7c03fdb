/*
 * Implements every MessageActionListener method with an empty body, so a list can call its
 * listener without a null check. Each call has no effect, whatever its arguments.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.model.messaging.Folder;

import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Put in place of the host activity once a list is detached, so that late callbacks go nowhere.
 */
public class NoOpMessageActionListener implements MessageActionListener {

    /**
     * Opening a message is ignored too, so a tap that arrives late opens no detail view.
     */
    @Override
    public void openMessage(EmmaAccount account, long messageId, String upstreamMessageId, Folder folder, int totalCount, int position,
                            boolean isInSearch, boolean isDraft, boolean markAsRead) {
    }

    @Override
    public void onFolderCleared(String folderPath) {
    }

    @Override
    public void onMessagesRemoved(List<String> sourcePaths, List<String> messageIds) {
    }

    @Override
    public void onOutboxMessagesRemoved(long[] outboxMessageIds) {
    }

    @Override
    public void onMessagesMarkedSpam(List<String> sourcePaths, List<String> messageIds) {
    }

    @Override
    public void onMessagesMoved(List<String> sourcePaths, List<String> messageIds) {
    }
}
