package mail.telekom.de.util;

import android.content.ContentValues;
import android.os.Bundle;

/**
 * Checks of the values a screen or processor is handed, and a debug listing of content values.
 */
public final class ArgumentsValidator {

    private ArgumentsValidator() {
    }

    /**
     * Throws IllegalArgumentException naming the value when it is null.
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    /**
     * Logs a warning under the tag when a fragment was given no arguments; the caller handles
     * that case itself.
     */
    public static void validate(Bundle arguments, String tag) {
        if (arguments == null) {
            Logger.log(tag, "no arguments given");
        }
    }

    /**
     * Logs each key and value under the tag.
     */
    public static void logValues(String tag, ContentValues values) {
        if (values == null) {
            return;
        }
        for (String key : values.keySet()) {
            Logger.debug(tag, key + "=" + values.get(key));
        }
    }
}
