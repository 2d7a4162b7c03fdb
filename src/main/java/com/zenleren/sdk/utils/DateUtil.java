package com.zenleren.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * @return Returns the current wall clock time in millis
     * @see System#currentTimeMillis()
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * @see #currentTime()
     * @return Returns the current time stamp as a string
     */
    public static String currentTimestampAsString() {
        return String.valueOf(currentTime());
    }

    /**
     * @see #currentTime()
     * @return Returns the current time stamp as an integer in seconds
     */
    public static int dbTimestamp() {
        // Converts to seconds by truncation, so 1999 ms gives 1. The int cast overflows once the
        // seconds exceed Integer.MAX_VALUE.
        return (int) (currentTime() / 1000);
    }

    public static int dbTimestamp(long timestamp) {
        return (int)(timestamp / 1000);
    }

    public static String fullTime(long timestamp) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The
        // device's default locale and time zone apply.
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(timestamp);
    }

    public static String fullDate(long timestamp) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(timestamp);
    }
}
