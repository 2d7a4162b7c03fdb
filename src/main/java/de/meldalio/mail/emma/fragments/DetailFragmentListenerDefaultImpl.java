/*
 * Implements every DetailFragmentListener callback as a no-op, so a subclass overrides only what
 * it needs. Each void method does nothing, and isHiddenOnTablets returns false.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.model.messaging.MessageAddress;

import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * This default implementation is to be extended, so only methods have to be overridden
 * that are really needed.
 */
public class DetailFragmentListenerDefaultImpl implements DetailFragmentListener {

    @Override
    public void onMessageActionDeleted(List<String> pathsSourceToDeleted, List<String> pathsDestinationMessageIsContained) {
    }

    @Override
    public void onMessageActionMoved(List<String> sourceMailIds, List<String> destinationMailIds) {
    }

    @Override
    public void onMessagesManipulatedByPath(String path) {
    }

    @Override
    public void onMessageActionSpamReported(List<String>  sourceMailIds, List<String>  destinationMailIds) {
    }

    @Override
    public void onDetailFragmentNew(MessageAddress emailAddress) {
    }

    @Override
    public void onDetailFragmentReplyTo(long messageId, String mimeType, String reference, MessageAddress to, boolean recognizedAppendDisclaimer, boolean intentShareSupported) {
    }

    @Override
    public void onDetailFragmentForward(long messageId, String mimeType, String reference, boolean intentShareSupported) {
    }

    @Override
    public void onDetailFragmentError(String text) {
    }

    @Override
    public boolean isHiddenOnTablets() {
        // By default the detail view counts as shown on tablets; override this to hide it.
        return false;
    }

    @Override
    public void onDeeplinkToViewMessageExit(EmmaAccount account, boolean emmaAppStarted, String emailList, String messageId) {
    }
}
