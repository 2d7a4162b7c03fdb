/*
 * Formats library event dates as yyyy.MM.dd strings. Dates with a year go through LocalDate; dates
 * without one format month and day behind a literal "2000." prefix.
 */
package app.contacts.export;

import contacts.core.entities.EventDate;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;

public abstract class EventDateFormatKt {
    /**
     * One is added to h() for the month. For k()=1990, h()=0, d()=15 the result is "1990.01.15";
     * without a year, h()=1, d()=29 gives "2000.02.29". An impossible day throws
     * DateTimeException.
     */
    public static final String formatEventDate(EventDate eventDate) {
        Number year = eventDate.k();
        if (year != null) {
            String formatLocalDate = formatLocalDate(LocalDate.of(year.intValue(), eventDate.h() + 1, eventDate.d()));
            if (formatLocalDate != null) {
                return formatLocalDate;
            }
        }
        // Dates without a year are written with the fixed year 2000.
        String format = MonthDay.of(eventDate.h() + 1, eventDate.d()).format(DateTimeFormatter.ofPattern("2000.MM.dd"));
        return format;
    }

    public static final String formatLocalDate(LocalDate localDate) {
        String format = localDate.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        return format;
    }
}
