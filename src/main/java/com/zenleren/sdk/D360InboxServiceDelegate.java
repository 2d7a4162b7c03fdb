package com.zenleren.sdk;

import java.util.List;

/**
 * Told when inbox messages arrive, change or are removed.
 */
public interface D360InboxServiceDelegate {

    void didReceiveInboxMessage(D360InboxMessage message);

    void didUpdateInboxMessage(D360InboxMessage message);

    void didRemoveInboxMessages(List<D360InboxMessage> messages);
}
