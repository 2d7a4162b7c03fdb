package app.mail.core.data.model;

import de.meldalio.mail.model.messaging.Message;

/**
 * A just sent message that may still be called back: its message id, the recall (undo) token the
 * server gave for it, and when it was sent.
 */
public class RecallObject {

    private final String messageId;
    private final String undoToken;
    private final long timestamp;

    /**
     * From the server's answer to a send: its header's message id and send date (now when it has
     * none), and its recall token.
     */
    public RecallObject(Message sentMessage) {
        this.messageId = sentMessage.getHeader() != null ? sentMessage.getHeader().getMessageId() : null;
        this.undoToken = sentMessage.getRecallToken();
        this.timestamp = sentMessage.getHeader() != null && sentMessage.getHeader().getDateSent() != null
                ? sentMessage.getHeader().getDateSent().getTime() : System.currentTimeMillis();
    }

    public String getMessageId() {
        return messageId;
    }

    public String getRecallToken() {
        return undoToken;
    }

    public String getUndoToken() {
        return undoToken;
    }

    public String getUndoId() {
        return undoToken;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
