/*
 * Turns a date into display text: a format passed by the caller takes priority, and otherwise a
 * date on the current calendar day shows as HH:mm and any other date as dd.MM.yy; a null date
 * gives an empty string.
 */
package app.format;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.loadstate.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class RelativeDateFormatter implements DateFormatter {
    @Override
    public String format(Date date, SimpleDateFormat requestedFormat) {
        if (date == null) {
            return "";
        }

        SimpleDateFormat format = LocaleDateFormats.getDateFormats().get();
        if (format == null) {
            return "";
        }

        // Both values go through the same yyyy-MM-dd pattern, so the check below compares calendar
        // days in that format's time zone rather than instants, and a time from earlier today
        // still counts as today.
        String today = format.format(new Date(System.currentTimeMillis()));
        String dateStr = format.format(date);

        String string;
        if (requestedFormat != null) {
            string = requestedFormat.format(date);
        } else {
            Intrinsics.checkNotNull(dateStr);
            Intrinsics.checkNotNull(today);
            // Dates from the current day show only the time
            if (StringsKt.equals(dateStr, today, true)) {
                SimpleDateFormat timeFormat = LocaleDateFormats.getTimeFormats().get();
                string = timeFormat != null ? timeFormat.format(date) : "";
            } else {
                SimpleDateFormat shortFormat = LocaleDateFormats.getShortDateFormats().get();
                string = shortFormat != null ? shortFormat.format(date) : "";
            }
        }

        return string != null ? string : "";
    }
}
