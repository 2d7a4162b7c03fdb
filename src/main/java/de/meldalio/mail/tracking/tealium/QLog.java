package de.meldalio.mail.tracking.tealium;

import mail.telekom.de.util.Logger;

/**
 * A debug log of the tracking and attachment code under a tag of its own.
 */
public final class QLog {

    private QLog() {
    }

    public static void print(String tag, String message) {
        Logger.debug(tag, message);
    }
}
