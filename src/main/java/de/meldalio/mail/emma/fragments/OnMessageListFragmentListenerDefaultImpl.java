/*
 * Implements every callback of OnMessageListFragmentListener, including the four message-action
 * callbacks inherited from OnMessageActionCallback, with empty bodies, so each call returns
 * without any effect. It can be passed where a listener is required, or extended so that a
 * subclass overrides only the callbacks it needs.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.model.messaging.Folder;

import java.util.ArrayList;
import java.util.List;

import mail.telekom.de.model.EmailDetailPagerMessageInformation;
import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Default implementation of {@link OnMessageListFragmentListener}.<br>
 */
public class OnMessageListFragmentListenerDefaultImpl implements OnMessageListFragmentListener {

    /**
     * All ten arguments are ignored: no account is activated and no folder or message is opened.
     */
    @Override
    public void onMessageSelected(EmmaAccount emmaAccount, long messageId, String messagePath, ArrayList<EmailDetailPagerMessageInformation> messageList, Folder emailFolder, int amountOfNewTracked, int priorPageLoadingStartPosition, boolean startEmailInNewSection, boolean isNewIntent, boolean markAsReadAndClearNotification) {

    }

    @Override
    public void onMessageActionMoved(List<String> messageIds, List<String> sourceFolderIds) {

    }

    @Override
    public void onMessageActionDeleted(List<String> messageIds, List<String> sourceFolderIds) {

    }

    @Override
    public void onMessageActionSpamReported(List<String> messageIds, List<String> sourceFolderIds) {

    }

    @Override
    public void onMessagesManipulatedByPath(String path) {

    }
}
