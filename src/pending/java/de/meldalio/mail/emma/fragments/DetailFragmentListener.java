package de.meldalio.mail.emma.fragments;

import mail.telekom.de.data.address.EmailAddress;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Callbacks from the detail fragment to its host, on top of the inherited message action
 * callbacks.
 */
public interface DetailFragmentListener extends OnMessageActionCallback {

    void onDetailFragmentNew(EmailAddress to);

    void onDetailFragmentReplyTo(long messageId, String mimeType, String reference, EmailAddress to, boolean recognizedAppendDisclaimer, boolean intentShareSupported);

    void onDetailFragmentForward(long messageId, String mimeType, String reference, boolean intentShareSupported);

    void onDetailFragmentError(String text);

    boolean isHiddenOnTablets();

    /**
     * DetailFragmentListenerDefaultImpl names these parameters differently, but the arguments keep
     * this order.
     */
    void onDeeplinkToViewMessageExit(EmmaAccount account, boolean activityStarted, String categoryPath, String categoryEndPath);
}
