package de.meldalio.login.util;

import android.util.Log;

import java.util.Locale;

/**
 * Wraps the Android log with the short level names. Messages given with format arguments are
 * formatted first; a format that does not match its arguments is logged as given.
 */
public final class LogWrapper {

    private static final String TAG = LogWrapper.class.getSimpleName();

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void v(String tag, String message, Throwable throwable) {
        Log.v(tag, String.valueOf(message), throwable);
    }

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable throwable) {
        Log.d(tag, String.valueOf(message), throwable);
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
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

    /**
     * Logs a message meant for the named log file, with the error that caused it. The file name
     * stands as the tag, so the lines of one file can be picked out of the log.
     */
    public static void printToFile(String fileName, String message, Throwable throwable) {
        Log.e(fileName, String.valueOf(message), throwable);
    }

    /**
     * Reports an unexpected state without throwing: the caller goes on with its fallback.
     */
    public static void throwOrReport(RuntimeException exception) {
        Log.e(TAG, String.valueOf(exception.getMessage()), exception);
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(Locale.ROOT, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    private LogWrapper() {
    }
}
