/*
 * A value for a move outcome: a message id, a target folder path, a source folder path and a moved
 * flag. The three strings are required. All four fields are fixed after construction and take part
 * in equality and hashing.
 */
package mail.model2;

import kotlin.jvm.internal.Intrinsics;

public final class MailMovedEvent {

    public final String folderPath;

    public final String messageId;

    public final boolean isMoved;

    public final String sourceFolderPath;

    /**
     * The constructor takes messageId first, although folderPath is declared first. The three
     * string arguments are null-checked before any assignment.
     */
    public MailMovedEvent(String messageId, String folderPath, boolean isMoved, String sourceFolderPath) {
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        Intrinsics.checkNotNullParameter(sourceFolderPath, "sourceFolderPath");
        this.messageId = messageId;
        this.folderPath = folderPath;
        this.isMoved = isMoved;
        this.sourceFolderPath = sourceFolderPath;
    }

    public final String getFolderPath() {
        return this.folderPath;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final String getSourceFolderPath() {
        return this.sourceFolderPath;
    }

    public final boolean isMoved() {
        return this.isMoved;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MailMovedEvent)) {
            return false;
        }
        MailMovedEvent other = (MailMovedEvent) obj;
        if (!Intrinsics.areEqual(this.messageId, other.messageId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.folderPath, other.folderPath)) {
            return false;
        }
        if (this.isMoved != other.isMoved) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceFolderPath, other.sourceFolderPath)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The flag contributes 1231 when isMoved is true and 1237 when false. Either value is
        // multiplied by 31 before sourceFolderPath's hash is added.
        return (((((this.messageId.hashCode() * 31) + this.folderPath.hashCode()) * 31) + Boolean.hashCode(this.isMoved)) * 31) + this.sourceFolderPath.hashCode();
    }

    public String toString() {
        // Printed under the label MailIsMovedEventEntity.
        return "MailIsMovedEventEntity(messageId=" + this.messageId + ", folderPath=" + this.folderPath + ", isMoved=" + this.isMoved + ", sourceFolderPath=" + this.sourceFolderPath + ")";
    }
}
