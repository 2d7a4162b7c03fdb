package core.mail.lib.util;

import java.util.UUID;

/**
 * Makes ids that tell apart rows written one after another.
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    /** A new random id: a UUID's text form. */
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
