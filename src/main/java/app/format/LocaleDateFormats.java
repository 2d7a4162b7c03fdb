/*
 * Holds six fixed German-locale date patterns, each with a factory that builds a new
 * SimpleDateFormat and a per-thread holder that calls that factory once per thread on its first
 * get. SimpleDateFormat keeps mutable state while formatting, so callers take instances through
 * the holders or getters rather than sharing one across threads. The getters return the same
 * static holders as the public fields.
 */
package app.format;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Has only static members, and being abstract it cannot be instantiated directly.
 */
public abstract class LocaleDateFormats {

    public static final ThreadLocal<SimpleDateFormat> timeFormats =
            ThreadLocal.withInitial(LocaleDateFormats::createTimeFormat);

    public static final ThreadLocal<SimpleDateFormat> dateFormats =
            ThreadLocal.withInitial(LocaleDateFormats::createDateFormat);

    public static final ThreadLocal<SimpleDateFormat> shortDateFormats =
            ThreadLocal.withInitial(LocaleDateFormats::createShortDateFormat);

    public static final ThreadLocal<SimpleDateFormat> longDateFormats =
            ThreadLocal.withInitial(LocaleDateFormats::createLongDateFormat);

    public static final ThreadLocal<SimpleDateFormat> clockDateFormats =
            ThreadLocal.withInitial(LocaleDateFormats::createClockDateFormat);

    public static final ThreadLocal<SimpleDateFormat> compactDateFormats =
            ThreadLocal.withInitial(LocaleDateFormats::createCompactDateFormat);

    public static final SimpleDateFormat createTimeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.GERMAN);
    }

    public static final SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
    }

    public static final SimpleDateFormat createLongDateFormat() {
        // MMMM writes the full month name, which Locale.GERMAN renders in German; the other
        // patterns are numeric apart from their literal text.
        return new SimpleDateFormat("dd. MMMM yyyy, HH:mm", Locale.GERMAN);
    }

    public static final SimpleDateFormat createShortDateFormat() {
        return new SimpleDateFormat("dd.MM.yy", Locale.GERMAN);
    }

    public static final SimpleDateFormat createCompactDateFormat() {
        // Gives twelve digits, year through minute, with no separators, so strings of this form
        // sort in time order.
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.GERMAN);
    }

    public static final SimpleDateFormat createClockDateFormat() {
        // Quoted text is printed as is, so the output ends with the quoted word after the minutes.
        return new SimpleDateFormat("dd.MM.yyyy, HH:mm 'Uhr'", Locale.GERMAN);
    }

    public static final ThreadLocal<SimpleDateFormat> getTimeFormats() {
        return timeFormats;
    }

    public static final ThreadLocal<SimpleDateFormat> getDateFormats() {
        return dateFormats;
    }

    public static final ThreadLocal<SimpleDateFormat> getShortDateFormats() {
        return shortDateFormats;
    }

    public static final ThreadLocal<SimpleDateFormat> getLongDateFormats() {
        return longDateFormats;
    }

    public static final ThreadLocal<SimpleDateFormat> getCompactDateFormats() {
        return compactDateFormats;
    }

    public static final ThreadLocal<SimpleDateFormat> getClockDateFormats() {
        return clockDateFormats;
    }
}
