package de.meldalio.mail.emma.services.push.receive;

/**
 * Thrown when a push notification's data is missing items or names a message that needs no
 * notification.
 */
public class IllegalPushInformationException extends Exception {

    public IllegalPushInformationException(String message) {
        super(message);
    }
}
