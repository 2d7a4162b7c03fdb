package mail.notification;

/**
 * The outcome of showing a notification: shown, not allowed by the OS or the account, or failed.
 */
public enum NotificationResult {
    Displayed,
    NotAllowed,
    Error
}
