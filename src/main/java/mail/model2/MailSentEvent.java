/*
 * Identifies a sent message by its required id and carries an optional undo token, with equality
 * over both.
 */
package mail.model2;

import kotlin.jvm.internal.Intrinsics;

public final class MailSentEvent {

    /**
     * This field has no getter; callers read it directly.
     */
    public final String messageId;

    /**
     * May be null; equals treats two null tokens as equal.
     */
    public final String undoToken;

    public MailSentEvent(String messageId, String undoToken) {
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        this.messageId = messageId;
        this.undoToken = undoToken;
    }

    public final String getUndoToken() {
        return this.undoToken;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MailSentEvent)) {
            return false;
        }
        MailSentEvent other = (MailSentEvent) obj;
        if (!Intrinsics.areEqual(this.messageId, other.messageId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.undoToken, other.undoToken)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A null token adds 0, so the hash is then just messageId.hashCode() times 31.
        int hashCode = this.messageId.hashCode() * 31;
        String str = this.undoToken;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public String toString() {
        return "MailIsSentEventEntity(messageId=" + this.messageId + ", undoToken=" + this.undoToken + ")";
    }
}
