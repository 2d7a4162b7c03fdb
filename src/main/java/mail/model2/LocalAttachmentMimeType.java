/*
 * An immutable pair of a MIME media type and a subtype, both allowed to be null, compared and
 * hashed as a value.
 */
package mail.model2;

import kotlin.jvm.internal.Intrinsics;

public final class LocalAttachmentMimeType {

    public final String mediaType;

    public final String subType;

    public LocalAttachmentMimeType(String mediaType, String subType) {
        this.mediaType = mediaType;
        this.subType = subType;
    }

    public final String getMediaType() {
        return this.mediaType;
    }

    public final String getSubType() {
        return this.subType;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalAttachmentMimeType)) {
            return false;
        }
        LocalAttachmentMimeType other = (LocalAttachmentMimeType) obj;
        if (!Intrinsics.areEqual(this.mediaType, other.mediaType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subType, other.subType)) {
            return false;
        }
        return true;
    }

    /**
     * A null part counts as 0, so two all-null instances hash to 0 and are equal. With only
     * subType set, the hash is subType.hashCode(), since the media part adds 0 times 31.
     */
    public int hashCode() {
        String str = this.mediaType;
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.subType;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "LocalAttachmentMimeType(mediaType=" + this.mediaType + ", subType=" + this.subType + ")";
    }
}
