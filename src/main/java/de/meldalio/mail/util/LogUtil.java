/*
 * Logging facade over android.util.Log that prefixes each message with a file-and-line tag taken
 * from the current stack trace. The level methods v, d, i, w and e first check their level through
 * shouldLog, then add the source tag and, for the variants with parameters, apply String.format.
 * shouldLog returns false, so none of these write anything. The wtf, report and file-writing
 * methods have empty bodies.
 */
package de.meldalio.mail.util;

import android.util.Log;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.IOException;
import java.io.OutputStream;

public class LogUtil {
    public static final String DEFAULT_LOGS_FILE_NAME = "sampleAppLogs.log";
    private static final String DEFAULT_LOGS_FOLDER_NAME = "SampleApp";
    public static final String LOGOUT_LOGS_FILE_NAME = "sampleAppLogoutLog.log";
    public static final String PUSH_LOGS_FILE_NAME = "sampleAppPushLog.log";
    private static final String TAG = LogWrapper.class.getSimpleName();

    /**
     * Returns null for a null message. Otherwise the message is a format string, so a literal
     * percent sign must be written as %% or String.format throws.
     */
    private static String formatMessage(String message, Object... params) {
        if (message == null) {
            return null;
        }
        return String.format(source() + message, params);
    }

    /**
     * Empty body, like the other wtf, warnOrReport and throwOrReport overloads: calls have no
     * effect.
     */
    public static void wtf(String tag, String message) {
    }

    /**
     * Level numbers match android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error.
     */
    public static void v(String tag, String message) {
        if (shouldLog(2)) {
            Log.v(tag, source() + message);
        }
    }

    public static void v(String tag, String message, Object... params) {
        if (shouldLog(2)) {
            Log.v(tag, formatMessage(source() + message, params));
        }
    }

    public static void v(String tag, Throwable e, String message, Object... params) {
        if (shouldLog(2)) {
            Log.v(tag, formatMessage(source() + message, params), e);
        }
    }

    public static void d(String tag, String message) {
        if (shouldLog(3)) {
            Log.d(tag, source() + message);
        }
    }

    public static void d(String tag, String message, Object... params) {
        if (shouldLog(3)) {
            Log.d(tag, formatMessage(source() + message, params));
        }
    }

    /**
     * The exception is both passed as the single format argument and attached as the throwable.
     */
    public static void d(String tag, String message, Exception e) {
        if (shouldLog(3)) {
            Log.d(tag, formatMessage(source() + message, e), e);
        }
    }

    public static void d(String tag, Throwable e, String message, Object... params) {
        if (shouldLog(3)) {
            Log.d(tag, formatMessage(source() + message, params), e);
        }
    }

    public static void i(String tag, String message) {
        if (shouldLog(4)) {
            Log.i(tag, source() + message);
        }
    }

    public static void i(String tag, String message, Exception e) {
        if (shouldLog(4)) {
            Log.i(tag, formatMessage(source() + message, e), e);
        }
    }

    public static void i(String tag, String message, Object... params) {
        if (shouldLog(4)) {
            Log.i(tag, formatMessage(source() + message, params));
        }
    }

    public static void i(String tag, Throwable e, String message, Object... params) {
        if (shouldLog(4)) {
            Log.i(tag, formatMessage(source() + message, params), e);
        }
    }

    public static void w(String tag, String message) {
        if (shouldLog(5)) {
            Log.w(tag, source() + message);
        }
    }

    public static void w(String tag, String message, Exception e) {
        if (shouldLog(5)) {
            Log.w(tag, formatMessage(source() + message, e), e);
        }
    }

    /**
     * Private, unlike the other w variants, so callers outside this class reach only the other
     * three w overloads.
     */
    private static void w(String tag, String message, Object... params) {
        if (shouldLog(5)) {
            Log.w(tag, formatMessage(source() + message, params));
        }
    }

    public static void w(String tag, Throwable e, String message, Object... params) {
        if (shouldLog(5)) {
            Log.w(tag, formatMessage(source() + message, params), e);
        }
    }

    public static void e(String tag, String message) {
        if (shouldLog(6)) {
            Log.e(tag, source() + message);
        }
    }

    public static void e(String tag, String message, Exception e) {
        if (shouldLog(6)) {
            Log.e(tag, formatMessage(source() + message, e), e);
        }
    }

    public static void e(String tag, String message, Object... params) {
        if (shouldLog(6)) {
            Log.e(tag, formatMessage(source() + message, params));
        }
    }

    public static void e(String tag, Throwable e, String message, Object... params) {
        if (shouldLog(6)) {
            Log.e(tag, formatMessage(source() + message, params), e);
        }
    }

    public static void wtf(String tag, String message, Object... params) {
    }

    public static void wtf(String tag, Throwable e, String message, Object... params) {
    }

    public static void warnOrReport(String tag, String message, Object... params) {
    }

    public static void warnOrReport(String tag, Throwable e, String message, Object... params) {
    }

    public static void throwOrReport(String message, Object... params) {
    }

    public static void throwOrReport(Throwable e) {
    }

    public static void throwOrReport(Throwable e, String message, Object... params) {
    }

    /**
     * Gate for every level method. It returns false for any level, so no call reaches
     * android.util.Log.
     */
    private static boolean shouldLog(int logLevel) {
        return false;
    }

    /**
     * Builds "[File.java:42]: " from the stack frame at index 3. Returns an empty string when the
     * trace has four or fewer frames or getStackTrace throws.
     */
    public static String caller() {
        String rv = "";
        try {
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            if (ste.length > 3) {
                rv = "[" + ste[3].getFileName() + ":" + Integer.toString(ste[3].getLineNumber()) + "]: ";
            }
            return rv;
        } catch (Exception e) {
            return rv;
        }
    }

    /**
     * Same as caller but one frame deeper, at index 4, so it needs more than four frames.
     */
    public static String previousCaller() {
        String rv = "";
        try {
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            if (ste.length > 4) {
                rv = "[" + ste[4].getFileName() + ":" + Integer.toString(ste[4].getLineNumber()) + "]: ";
            }
            return rv;
        } catch (Exception e) {
            return rv;
        }
    }

    /**
     * Emits one debug line per stack frame, numbered from 0. Each line goes through d and is
     * therefore subject to shouldLog; any exception is swallowed.
     */
    public static void logCallerStack() {
        try {
            int head = 0;
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            d("(refreshtoken)", "caller stack");
            StackTraceElement[] stackTraceElementArr = ste;
            int length = stackTraceElementArr.length;
            for (int i = 0; i < length; i++) {
                d("(refreshtoken)", "- caller stack[" + head + "] " + stackTraceElementArr[i].getFileName() + ":" + Integer.toString(stackTraceElementArr[i].getLineNumber()) + "]: ");
                head++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the frame at index 4, but only when the trace has more than five frames. Otherwise, or
     * on an exception, it returns an empty string.
     */
    private static String source() {
        String rv = "";
        try {
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            if (ste.length > 5) {
                rv = "[" + ste[4].getFileName() + ":" + Integer.toString(ste[4].getLineNumber()) + "]: ";
            }
            return rv;
        } catch (Exception e) {
            return rv;
        }
    }

    private LogUtil() {
    }

    /**
     * Body is empty: no logs are collected or saved, whatever the arguments.
     */
    public static synchronized void saveLogsToFile(String folderState, String fileState, int timeOutInSeconds, String... processNames) {
    }

    /**
     * Empty body, as are executePrintToFile, writeToFile and the three-argument printToFile.
     */
    public static void printToFile(String fileState, String additionalInformation) {
    }

    private static synchronized void executePrintToFile(String fileState, String additionalInformation) {
    }

    private static synchronized void writeToFile(String fileState, String currentDateandTime) {
    }

    public static void printToFile(String fileState, String additionalInformation, Exception e) {
    }

    /**
     * Ignores null. A close failure is handed to logHandledException and logged through LogWrapper
     * instead of thrown.
     */
    private static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                ApteligentManager.logHandledException(e);
                LogWrapper.e(TAG, "Quietly closing outputStream failed.");
            }
        }
    }

    /**
     * One line per frame using StackTraceElement.toString, each followed by a newline, so an empty
     * trace gives an empty string.
     */
    private static String stackTraceToString(Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : throwable.getStackTrace()) {
            builder.append(element.toString());
            builder.append("\n");
        }
        return builder.toString();
    }
}
