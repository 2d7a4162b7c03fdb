package de.d360.android.sdk.v2.utils;

public class D360Time {

    /**
     * Returns the current timestamp in seconds since 1970 UTC.
     *
     * @return
     *        - the current timestamp
     */
    public static long currentTimestampSeconds() {
        // Integer division truncates, for example 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000L;
    }
}
