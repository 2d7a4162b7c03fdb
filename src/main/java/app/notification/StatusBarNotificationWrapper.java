/*
 * Immutable value pairing a notification's non-null tag with its id; equality, hash and text form
 * all use both fields, so two wrappers match only when tag and id are both equal.
 */
package app.notification;

import kotlin.jvm.internal.Intrinsics;

public final class StatusBarNotificationWrapper {
    /**
     * Tag of the status bar notification.
     */
    public final String tag;
    /**
     * Id of the status bar notification.
     */
    public final int id;

    public StatusBarNotificationWrapper(String tag, int id) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.tag = tag;
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTag() {
        return this.tag;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StatusBarNotificationWrapper)) return false;
        StatusBarNotificationWrapper statusBarNotificationWrapper = (StatusBarNotificationWrapper) other;
        // Intrinsics.areEqual compares the tags with equals, not identity.
        if (!Intrinsics.areEqual(this.tag, statusBarNotificationWrapper.tag)) return false;
        return this.id == statusBarNotificationWrapper.id;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode(id) is id itself, so the hash is tag.hashCode() * 31 + id, with int
        // overflow wrapping silently.
        return (this.tag.hashCode() * 31) + Integer.hashCode(this.id);
    }

    @Override
    public String toString() {
        return "StatusBarNotificationWrapper(tag=" + this.tag + ", id=" + this.id + ")";
    }
}
