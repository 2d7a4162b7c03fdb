package de.meldalio.mail.emma.services.messaging.movemessages;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * A move request that was submitted and is still running: the ids of the messages it moves and
 * the future that gives, for each id, whether the move succeeded.
 */
public class PendingMove {

    private final List<String> messageIds;
    private final Future<Map<String, Boolean>> future;

    public PendingMove(List<String> messageIds, Future<Map<String, Boolean>> future) {
        this.messageIds = messageIds;
        this.future = future;
    }

    public List<String> getMessageIds() {
        return messageIds;
    }

    public Future<Map<String, Boolean>> getFuture() {
        return future;
    }
}
