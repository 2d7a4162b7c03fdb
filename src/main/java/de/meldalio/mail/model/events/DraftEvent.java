/*
 * Bundles an outbox message, its outbox message type and a subscriber identifier into one mutable
 * event object. The constructor takes all three values, and each setter may replace one of them
 * later without any check.
 */
package de.meldalio.mail.model.events;

import de.meldalio.mail.model.messaging.OutboxMessage;

public class DraftEvent {

    private OutboxMessage outboxMessage;

    private OutboxMessage.OutboxMessageType outboxMessageType;

    /**
     * Identifier of the subscriber the event is meant for; the value is stored exactly as given,
     * null included.
     */
    private String subscriberId;

    public DraftEvent(OutboxMessage outboxMessage, OutboxMessage.OutboxMessageType outboxMessageType, String subscriberId) {
        this.outboxMessage = outboxMessage;
        this.outboxMessageType = outboxMessageType;
        this.subscriberId = subscriberId;
    }

    public OutboxMessage getOutboxMessage() {
        return outboxMessage;
    }

    public void setOutboxMessage(OutboxMessage outboxMessage) {
        this.outboxMessage = outboxMessage;
    }

    public OutboxMessage.OutboxMessageType getOutboxMessageType() {
        return outboxMessageType;
    }

    public void setOutboxMessageType(OutboxMessage.OutboxMessageType outboxMessageType) {
        this.outboxMessageType = outboxMessageType;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }
}
