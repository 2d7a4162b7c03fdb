package mail.notification;

/**
 * What a notification is about: one new message (MessageReference) or one hint to the user
 * (NotificationDetails).
 */
public abstract class NotificationData {
}
