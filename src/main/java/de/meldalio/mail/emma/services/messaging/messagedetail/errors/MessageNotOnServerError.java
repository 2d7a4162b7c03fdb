/*
 * Checked ExecutionException subtype wrapping any Throwable as its cause.
 */
package de.meldalio.mail.emma.services.messaging.messagedetail.errors;

import java.util.concurrent.ExecutionException;

public class MessageNotOnServerError extends ExecutionException {


    public MessageNotOnServerError(Throwable e) {
        super(e);
    }
}
