package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.model.messaging.Folder;

import java.util.ArrayList;

import mail.telekom.de.model.EmailDetailPagerMessageInformation;
import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Callback for when an email has been selected from the message list. This is usually executed in the context of the parent activity.
 */
public interface OnMessageListFragmentListener extends OnMessageActionCallback {

    /**
     * Callback for when an email has been selected from the message list.<br/>
     * If the specified account doesn't match the activated account, the account first has to be activated.<br/>
     * If the specified folder doesn't match the selected folder, the folder has to be selected first.
     *
     * @param emmaAccount                    to activate
     * @param messageId                      (OPTIONAL) email id to display
     * @param messagePath                    (OPTIONAL) email path to display
     * @param messageList                    (OPTIONAL) the email list in order to provide pagination
     * @param emailFolder                    (OPTIONAL) folder to select
     * @param amountOfNewTracked             (OPTIONAL) Amount of new mails in an folder for tracking. -1 if ignored.
     * @param priorPageLoadingStartPosition  (OPTIONAL) position where loading the prior page should start
     * @param startEmailInNewSection         (OPTIONAL) whether an email in the "New" emails section has been clicked so it needs to be highlighted
     * @param isNewIntent:                   (OPTIONAL) whether the original intent created new activity
     * @param markAsReadAndClearNotification (OPTIONAL) whether to start the activity in a clear state
     */
    void onMessageSelected(EmmaAccount emmaAccount, long messageId, String messagePath, ArrayList<EmailDetailPagerMessageInformation> messageList, Folder emailFolder, int amountOfNewTracked, int priorPageLoadingStartPosition, boolean startEmailInNewSection, boolean isNewIntent, boolean markAsReadAndClearNotification);

}
