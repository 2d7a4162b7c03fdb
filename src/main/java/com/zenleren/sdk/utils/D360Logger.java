/*
 * Routes all SDK log output through one lazily created instance under the tag D360. The static d,
 * e, i and w helpers hand their message to logMessage, which prints it only when the static DEBUG
 * flag is set or the configured severity's number is at least the message severity's number.
 * setSeverity changes that threshold for all later calls.
 */
package com.zenleren.sdk.utils;

import android.util.Log;

import com.zenleren.sdk.D360LoggerSeverity;

public class D360Logger {

    public final String mTag = "D360";
    public D360LoggerSeverity mSeverity = D360LoggerSeverity.INFO;
    /**
     * The debug mode of the older SDK's configuration: while set, every message is printed
     * whatever the severity.
     */
    public static boolean DEBUG = false;

    private D360Logger() {}

    public static D360Logger getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * The holder class is initialised on first use of getInstance, which gives lazy, thread-safe
     * creation without locking.
     */
    public static class SingletonHolder {
        public static final D360Logger sInstance = new D360Logger();
    }

    public static void d(String message) {
        D360Logger.getInstance().logMessage(D360LoggerSeverity.DEBUG, message);
    }

    public static void e(String message) {
        D360Logger.getInstance().logMessage(D360LoggerSeverity.ERROR, message);
    }

    public static void i(String message) {
        D360Logger.getInstance().logMessage(D360LoggerSeverity.INFO, message);
    }

    public static void w(String message) {
        D360Logger.getInstance().logMessage(D360LoggerSeverity.WARNING, message);
    }

    public D360Logger setSeverity(D360LoggerSeverity severity) {
        if (severity != null) {
            Log.i(mTag, "[D360Logger#setSeverity()] Setting the log level to: " + severity.name());
            mSeverity = severity;
        } else {
            Log.e(mTag, "[D360Logger#setSeverity()] Attempt to set the NULL severity");
        }

        // Returns the logger so calls can be chained; a null severity leaves the previous
        // threshold in place.
        return this;
    }

    private void logMessage(D360LoggerSeverity severity, String message) {
        if (DEBUG || mSeverity.getNumVal() >= severity.getNumVal()) {
            switch (severity) {
                case ERROR: Log.e(mTag, message); break;
                case WARNING: Log.w(mTag, message); break;
                case INFO: Log.i(mTag, message); break;
                case DEBUG: Log.d(mTag, message); break;
            }
        }
    }

    public static void bigE(String headline, String message) {
        D360Logger.e(bigMessage(headline, message));
    }

    public static void bigW(String headline, String message) {
        D360Logger.w(bigMessage(headline, message));
    }

    public static String bigMessage(String headline, String message) {
        // A char array of headline length starts as NUL characters, which replace turns into that
        // many '#', so the closing line grows with the headline; a null headline gives no filler.
        String headlineBorder = (headline != null) ? new String(new char[headline.length()]).replace("\0", "#") : "";

        return "\n\n" +
        "####################################### " + headline + " ########################################\n\n" +
        message + "\n\n" +
        "########################################" + headlineBorder + "#########################################";
    }
}
