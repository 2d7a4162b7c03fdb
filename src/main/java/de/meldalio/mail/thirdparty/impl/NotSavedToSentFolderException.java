/*
 * Checked exception that carries a message and its underlying cause.
 */
package de.meldalio.mail.thirdparty.impl;

public class NotSavedToSentFolderException extends Exception {

    public NotSavedToSentFolderException(String message, Exception e) {
        super(message, e);
    }
}
