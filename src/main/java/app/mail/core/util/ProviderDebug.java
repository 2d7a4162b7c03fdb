package app.mail.core.util;

import java.util.ArrayList;
import java.util.List;

import mail.telekom.de.util.Logger;

/**
 * Debug notes of the message content provider: dump() writes the notes gathered so far to the log,
 * reset() drops them. The provider dumps them before it rejects an unknown uri.
 */
public final class ProviderDebug {

    private static final String TAG = "ProviderDebug";

    private static final List<String> NOTES = new ArrayList<>();

    private ProviderDebug() {
    }

    /** Writes the gathered notes to the log, one line each. */
    public static synchronized void dump() {
        for (String note : NOTES) {
            Logger.debug(TAG, note);
        }
    }

    /** Drops the gathered notes. */
    public static synchronized void reset() {
        NOTES.clear();
    }
}
