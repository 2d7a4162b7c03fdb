/*
 * Checked exception that carries either a detail message or a wrapped cause.
 */
package de.meldalio.mail.emma.services.push.registration;

public class PushRegistrationFailedException extends Exception {

    public PushRegistrationFailedException(String detailMessage) {
        super(detailMessage);
    }

    public PushRegistrationFailedException(Exception cause) {
        super(cause);
    }
}
