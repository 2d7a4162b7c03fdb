/*
 * Checked parse error for username input; it always reports offset zero, because the public
 * constructor passes location 0 to the private one.
 */
package de.meldalio.mail.model.authentication;

import java.text.ParseException;

class UsernameParseException extends ParseException {

    public UsernameParseException(String detailMessage) {
        this(detailMessage, 0);
    }

    private UsernameParseException(String detailMessage, int location) {
        super(detailMessage, location);
    }

    private static final long serialVersionUID = -1565533411979515878L;
}
