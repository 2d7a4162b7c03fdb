package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.model.messaging.MessageAddress;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Put in place of the host activity once a list is detached, so that a late reply or forward goes
 * nowhere.
 */
public class NoOpReplyListener implements ReplyListener {

    @Override
    public void openReply(EmmaAccount account, long messageId, String folderPath, String upstreamMessageId, MessageAddress replyTo, boolean replyAll,
                          boolean isInSearch) {
    }

    @Override
    public void openForward(EmmaAccount account, long messageId, String folderPath, String upstreamMessageId, boolean isInSearch) {
    }
}
