package mail.telekom.de.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats the dates of the mail list, the mail view and the widget in the device's locale: a date
 * of today shows its time only, older dates show the date in the given DateFormat style.
 */
public class DateFormatter {

    private final Context context;

    public DateFormatter(Context context) {
        this.context = context;
    }

    /**
     * The date in the MEDIUM style, or its time when it is today.
     */
    public String format(Date date) {
        return format(date, DateFormat.MEDIUM);
    }

    /**
     * The time (SHORT) of a date of today; otherwise the date in the given style (DateFormat.FULL
     * to SHORT; other values count as SHORT). A null date gives "".
     */
    public String format(Date date, int style) {
        if (date == null) {
            return "";
        }
        if (isToday(date)) {
            return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
        }
        return formatDate(date, style);
    }

    /**
     * The date part only, in the given style (DateFormat.FULL to SHORT; other values count as
     * SHORT). A null date gives "".
     */
    public String formatDate(Date date, int style) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateInstance(checkedStyle(style)).format(date);
    }

    private static int checkedStyle(int style) {
        return style >= DateFormat.FULL && style <= DateFormat.SHORT ? style : DateFormat.SHORT;
    }

    private static boolean isToday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
