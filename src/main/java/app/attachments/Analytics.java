/*
 * Declares how the app reports to analytics: setup with the Application, exception logging with an
 * optional map of custom segments, lifecycle hooks and key/value events. AnalyticsDefaults gives a
 * static entry point that picks the segment value by bit mask.
 */
package app.attachments;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

public interface Analytics {
    void initialize(Application application);

    void logException(Exception exception, Map customSegments);

    void logHandledException(Exception exception, Map customSegments);

    /**
     * Logs a handled exception without custom segments.
     */
    default void logHandledException(Exception exception) {
        logHandledException(exception, null);
    }

    void onActivityStart(Activity activity);

    void onStop();

    void recordEvent(String key, String value);

    void stop();

    public abstract class AnalyticsDefaults {
        // Applies the default value for customSegments when bit 2 of the mask is set
        public static void logHandledException$default(Analytics analytics, Exception exception, Map customSegments, int mask, Object handler) {
            // A non-null handler is refused with an exception before anything is logged. Example:
            // mask 2 logs with null segments, and mask 0 passes customSegments through unchanged.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: logHandledException");
            }
            analytics.logHandledException(exception, (mask & 2) != 0 ? null : customSegments);
        }
    }
}
