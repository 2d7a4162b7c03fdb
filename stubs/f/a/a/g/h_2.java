package f.a.a.g;

import java.util.Calendar;

/** Stands in for the older code's date helper under its short name. */
public final class h_2 {

    private h_2() {
    }

    /** Whether a time in milliseconds falls on today's date in the device's time zone. */
    public static boolean a(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
