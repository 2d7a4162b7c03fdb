/*
 * Describes a move of mails: their ids, how many there are, whether the move is still loading, and
 * the folder they come from. Equality and hashing are by value over all four fields. mailCount is
 * stored as given, and nothing here ties it to the size of mailIds.
 */
package app.mail.model;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Only sourceFolder passes through Intrinsics.checkNotNullParameter. The mailIds field may be null, in which case hashCode
 * uses 0 for it. The list is kept by reference.
 */
public final class MoveMails {
    public final List mailIds;
    public final int mailCount;
    public final boolean isLoading;
    public final String sourceFolder;

    public MoveMails(List mailIds, int mailCount, boolean isLoading, String sourceFolder) {
        Intrinsics.checkNotNullParameter(sourceFolder, "sourceFolder");
        this.mailIds = mailIds;
        this.mailCount = mailCount;
        this.isLoading = isLoading;
        this.sourceFolder = sourceFolder;
    }

    public final int getMailCount() {
        return this.mailCount;
    }

    public final List getMailIds() {
        return this.mailIds;
    }

    public final String getSourceFolder() {
        return this.sourceFolder;
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MoveMails)) {
            return false;
        }
        MoveMails moveMails = (MoveMails) obj;
        // mailIds compare through Intrinsics.areEqual, so two null lists are equal, and a null
        // list never equals an empty one.
        return Intrinsics.areEqual(this.mailIds, moveMails.mailIds) && this.mailCount == moveMails.mailCount && this.isLoading == moveMails.isLoading && Intrinsics.areEqual(this.sourceFolder, moveMails.sourceFolder);
    }

    @Override // java.lang.Object
    public int hashCode() {
        List mailIds = this.mailIds;
        // With mailIds null, mailCount 2 and isLoading false, the running value is
        // ((0*31+2)*31+1237)*31 = 40269 before the sourceFolder hash is added.
        return ((((((mailIds == null ? 0 : mailIds.hashCode()) * 31) + Integer.hashCode(this.mailCount)) * 31) + Boolean.hashCode(this.isLoading)) * 31) + this.sourceFolder.hashCode();
    }

    @Override
    public String toString() {
        return "MoveMails(mailIds=" + this.mailIds + ", mailCount=" + this.mailCount + ", isLoading=" + this.isLoading + ", sourceFolder=" + this.sourceFolder + ")";
    }
}
