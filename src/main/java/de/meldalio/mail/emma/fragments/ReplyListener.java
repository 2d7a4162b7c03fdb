package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.model.messaging.MessageAddress;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Asks the host activity of the older message lists to open the compose screen as a reply to, or
 * a forward of, a listed message.
 */
public interface ReplyListener {

    void openReply(EmmaAccount account, long messageId, String folderPath, String upstreamMessageId, MessageAddress replyTo, boolean replyAll,
                   boolean isInSearch);

    void openForward(EmmaAccount account, long messageId, String folderPath, String upstreamMessageId, boolean isInSearch);
}
