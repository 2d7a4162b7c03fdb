package de.meldalio.mail.thirdparty.settings.mozilla;

/**
 * An autoconfig document could not be read.
 */
public class ParserException extends Exception {

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
