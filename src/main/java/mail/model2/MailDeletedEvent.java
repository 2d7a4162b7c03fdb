/*
 * A value for a delete outcome: a message id, a folder path, a source folder path and a deleted
 * flag. The three strings are required. All four fields are fixed after construction and take part
 * in equality and hashing.
 */
package mail.model2;

import kotlin.jvm.internal.Intrinsics;

public final class MailDeletedEvent {

    public final String messageId;

    /**
     * This class has no getter for folderPath; callers read the public field.
     */
    public final String folderPath;

    /**
     * The flag is part of equals, so events for the same message and folders with different
     * outcomes are distinct.
     */
    public final boolean isDeleted;

    public final String sourceFolderPath;

    public MailDeletedEvent(String messageId, String folderPath, boolean isDeleted, String sourceFolderPath) {
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        Intrinsics.checkNotNullParameter(sourceFolderPath, "sourceFolderPath");
        this.messageId = messageId;
        this.folderPath = folderPath;
        this.isDeleted = isDeleted;
        this.sourceFolderPath = sourceFolderPath;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final String getSourceFolderPath() {
        return this.sourceFolderPath;
    }

    public final boolean isDeleted() {
        return this.isDeleted;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MailDeletedEvent)) {
            return false;
        }
        MailDeletedEvent other = (MailDeletedEvent) obj;
        if (!Intrinsics.areEqual(this.messageId, other.messageId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.folderPath, other.folderPath)) {
            return false;
        }
        if (this.isDeleted != other.isDeleted) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceFolderPath, other.sourceFolderPath)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. Flipping isDeleted alone
        // therefore shifts the hash by 6 times 31, which is 186.
        return (((((this.messageId.hashCode() * 31) + this.folderPath.hashCode()) * 31) + Boolean.hashCode(this.isDeleted)) * 31) + this.sourceFolderPath.hashCode();
    }

    public String toString() {
        // Printed under the label MailIsDeletedEventEntity.
        return "MailIsDeletedEventEntity(messageId=" + this.messageId + ", folderPath=" + this.folderPath + ", isDeleted=" + this.isDeleted + ", sourceFolderPath=" + this.sourceFolderPath + ")";
    }
}
