package de.d360.android.sdk.v2.utils;

import java.util.Date;

/**
 * Dates as the SDK sends and stores them: timestamps in seconds since 1970 UTC.
 */
public class D360Date {

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * Returns the date as a timestamp in seconds since 1970 UTC, like
     * {@link D360Time#currentTimestampSeconds()}.
     */
    public static long getTimestampFromDate(Date date) {
        return date.getTime() / 1000L;
    }
}
