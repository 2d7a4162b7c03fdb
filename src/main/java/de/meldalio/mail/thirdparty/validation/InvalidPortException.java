package de.meldalio.mail.thirdparty.validation;

/**
 * The port field holds no number or one outside 1 to 65535.
 */
public class InvalidPortException extends InvalidSettingsValueException {

    public InvalidPortException(String message) {
        super(message);
    }

    public InvalidPortException(String message, Throwable cause) {
        super(message, cause);
    }
}
