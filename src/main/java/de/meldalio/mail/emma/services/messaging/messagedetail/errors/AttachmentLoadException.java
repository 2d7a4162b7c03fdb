/*
 * Checked ExecutionException subtype that carries the given exception as its cause.
 */
package de.meldalio.mail.emma.services.messaging.messagedetail.errors;

import java.util.concurrent.ExecutionException;

public class AttachmentLoadException extends ExecutionException {

    public AttachmentLoadException(Exception e) {
        super(e);
    }

}
