/*
 * Static logging helpers that forward to android.util.Log at the verbose, debug, info, warn, error
 * and wtf levels, with several aliases per level. Plain messages pass through String.valueOf, so a
 * null message is logged as "null" and never reaches Log as null. Overloads that take format
 * arguments go through the private format(), which falls back to the raw format when formatting
 * fails.
 */
package mail.telekom.de.util;

import android.util.Log;

import java.util.Locale;

/**
 * The app's static logger: writes tagged messages to the Android log. Messages given with
 * format arguments are formatted first; a format that does not match its arguments is logged
 * as given.
 */
public final class Logger {

    /**
     * The log() overloads all write at debug level.
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message, Throwable throwable) {
        Log.d(tag, String.valueOf(message), throwable);
    }

    /**
     * A call with only a tag and a message binds to the two-String overload above, not to this
     * varargs one.
     */
    public static void log(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    /**
     * The throwable comes before the format so the varargs cannot take it in as a format argument.
     */
    public static void log(String tag, Throwable throwable, String format, Object... args) {
        Log.d(tag, format(format, args), throwable);
    }

    /**
     * Logs a message meant for the named log file. The file name stands as the tag, so the
     * lines of one file can be picked out of the log.
     */
    public static void logToFile(String fileName, String message) {
        // Only Log.d is called; nothing here opens or writes a file.
        Log.d(fileName, String.valueOf(message));
    }

    public static void logToFile(String fileName, String message, Throwable throwable) {
        Log.d(fileName, String.valueOf(message), throwable);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message, Throwable throwable) {
        Log.d(tag, String.valueOf(message), throwable);
    }

    /**
     * Same as debugFormat.
     */
    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void debugFormat(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable throwable) {
        Log.d(tag, String.valueOf(message), throwable);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message, Throwable throwable) {
        Log.i(tag, String.valueOf(message), throwable);
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }

    /**
     * Warn level, with the throwable placed ahead of the format for the same reason as log above.
     */
    public static void warn(String tag, Throwable throwable, String format, Object... args) {
        Log.w(tag, format(format, args), throwable);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void error(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, format(format, args), throwable);
    }

    public static void errorFormat(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, format(format, args), throwable);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void e(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, format(format, args), throwable);
    }

    /**
     * Log.wtf may do more than log, depending on the device's settings.
     */
    public static void wtf(String tag, String message) {
        Log.wtf(tag, String.valueOf(message));
    }

    public static void exception(String tag, Throwable throwable, String message) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void logException(Throwable throwable) {
        // The tag is "Logger" and the message is the throwable's toString(), or "null" for a null
        // throwable.
        Log.e(Logger.class.getSimpleName(), String.valueOf(throwable), throwable);
    }

    public static void logException(String tag, Throwable throwable, String message) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is returned unformatted, so a literal '%' in a plain message
        // cannot cause a formatting error.
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            // Locale.ROOT keeps numbers in the same form on every device: ("id %d", 5) gives "id
            // 5".
            return String.format(Locale.ROOT, format, args);
        } catch (RuntimeException e) {
            // A format that does not match its arguments, such as ("id %d", "x"), throws
            // IllegalFormatConversionException; the caught exception turns that into the raw "id
            // %d".
            return format;
        }
    }

    /**
     * Private, so Logger is used only through its static methods.
     */
    private Logger() {
    }
}
