/*
 * Supplies the notification list that NotificationIdGenerator scans for its starting id.
 */
package app.notification;

import java.util.List;

public interface NotificationSource {
    List getNotifications();
}
