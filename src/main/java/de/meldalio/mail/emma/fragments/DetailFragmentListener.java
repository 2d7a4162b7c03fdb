/*
 * Callbacks that a detail fragment's host receives to start a new message, reply, forward, report
 * an error, or leave a deeplinked message view. It also inherits the message-action callbacks of
 * OnMessageActionCallback.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.model.messaging.MessageAddress;

import mail.telekom.de.model.authentication.EmmaAccount;

public interface DetailFragmentListener extends OnMessageActionCallback {

    void onDetailFragmentNew(MessageAddress to);

    void onDetailFragmentReplyTo(long messageId, String mimeType, String reference, MessageAddress to, boolean recognizedAppendDisclaimer, boolean intentShareSupported);

    void onDetailFragmentForward(long messageId, String mimeType, String reference, boolean intentShareSupported);

    void onDetailFragmentError(String text);

    boolean isHiddenOnTablets();

    void onDeeplinkToViewMessageExit(EmmaAccount account, boolean activityStarted, String categoryPath, String categoryEndPath);
}
