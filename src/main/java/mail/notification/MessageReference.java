package mail.notification;

import Cc.s_2;

/**
 * Identifies one message by account hash, folder path and message id. The three strings go through
 * s_2.g; timestamp is a primitive long, so it can never be null.
 */
public final class MessageReference extends NotificationData {
    public final String accountHash;
    public final String folderPath;
    public final String messageId;
    public final long timestamp;

    public MessageReference(String accountHash, String folderPath, String messageId, long timestamp) {
        s_2.g(accountHash, "accountHash");
        s_2.g(folderPath, "folderPath");
        s_2.g(messageId, "messageId");
        this.accountHash = accountHash;
        this.folderPath = folderPath;
        this.messageId = messageId;
        this.timestamp = timestamp;
    }

    public final String getAccountHash() {
        return this.accountHash;
    }

    public final String getFolderPath() {
        return this.folderPath;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
