/*
 * Pairs an Android Notification with an int id as an immutable value with field-based equality.
 * The constructor throws on a null notification. equals requires both an equal notification and
 * the same id, and toString prints the label NotificationWithIdModel.
 */
package mail.notification;

import kotlin.jvm.internal.Intrinsics;

import android.app.Notification;

public final class NotificationWithId {
    public final Notification notification;
    public final int notificationId;

    public NotificationWithId(Notification notification, int notificationId) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        this.notification = notification;
        this.notificationId = notificationId;
    }

    public final Notification getNotification() {
        return this.notification;
    }

    public final int getNotificationId() {
        return this.notificationId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof NotificationWithId)) {
            return false;
        }
        NotificationWithId that = (NotificationWithId) object;
        return Intrinsics.areEqual(this.notification, that.notification) && this.notificationId == that.notificationId;
    }

    @Override
    public int hashCode() {
        // A notification hashing to 10 with id 3 gives 10*31 + 3 = 313; equal pairs hash alike
        // because both methods use the same two fields.
        return (this.notification.hashCode() * 31) + Integer.hashCode(this.notificationId);
    }

    @Override
    public String toString() {
        Notification notification = this.notification;
        int id = this.notificationId;
        return "NotificationWithIdModel(notification=" + notification + ", notificationId=" + id + ")";
    }
}
