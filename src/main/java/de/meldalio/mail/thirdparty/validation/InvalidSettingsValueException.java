package de.meldalio.mail.thirdparty.validation;

/**
 * A value entered in a settings form can't be used; the message is shown to the user.
 */
public class InvalidSettingsValueException extends Exception {

    public InvalidSettingsValueException(String message) {
        super(message);
    }

    public InvalidSettingsValueException(String message, Throwable cause) {
        super(message, cause);
    }
}
