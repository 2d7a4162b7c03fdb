package de.meldalio.mail.emma.services.push.receive;

/**
 * Thrown when the message a push notification names could not be fetched.
 */
public class NotificationMessageNullException extends Exception {

    public NotificationMessageNullException(String message) {
        super(message);
    }

    public NotificationMessageNullException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The failure of the request that fetched the message, null when there was none. */
    public Throwable getOriginalVolleyException() {
        return getCause();
    }
}
