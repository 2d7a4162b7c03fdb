package f.a.a.g;

import mail.telekom.de.util.Logger;

/** Stands in for the older code's logger under its short name: hands on to Logger. */
public final class u {

    private u() {
    }

    /** A debug line. */
    public static void a(String tag, String message) {
        Logger.debug(tag, message);
    }

    /** An info line. */
    public static void c(String tag, String message) {
        Logger.info(tag, message);
    }
}
