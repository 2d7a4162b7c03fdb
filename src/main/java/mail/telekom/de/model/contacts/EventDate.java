package mail.telekom.de.model.contacts;

import mail.telekom.de.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Model class to encapsulate a date of an event in the address book.
 * We enable the user to enter a day and a month for birthdays even
 * without a year.
 */
public class EventDate {
    public static final String TAG = "EventDate";
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public int day;
    public int month;
    public int year;
    public boolean hasYear = false;

    /**
     * Parse a String in yyyy-MM-dd format, or --MM-dd for a date without a year, and build a new
     * EventDate. The year is marked as present unless the String has none.
     *
     * @param dateString the String which should be parsed.
     * @return an EventDate, or null if the String could not be parsed
     */
    public static EventDate parse(String dateString) {
        Date date = null;
        try {
            // A leap year stands in for a missing year, so that --02-29 keeps its day.
            date = DATE_FORMAT.parse(dateString.startsWith("--") ? "2000" + dateString.substring(1) : dateString);
        }
        catch(ParseException ex) {
            Logger.error(TAG, "EventDate could not be recreated: " + ex.getLocalizedMessage());
            return null;
        }

        Calendar c = Calendar.getInstance();
        c.clear();
        c.setTime(date);

        EventDate eventDate = new EventDate();
        try
        {
            // setYear sets hasYear to true; the next call clears it for a date without a year.
            eventDate.setYear(c.get(Calendar.YEAR));
            eventDate.setHasYear(!dateString.startsWith("--"));
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            Logger.error(TAG, "Error handled by default call: eventDate.setHasYear(false)", e);
            eventDate.setHasYear(false);
        }

        // Calendar.MONTH counts from 0; adding 1 stores months as 1 to 12.
        eventDate.setMonth(c.get(Calendar.MONTH) + 1);
        eventDate.setDay(c.get(Calendar.DAY_OF_MONTH));
        return eventDate;
    }

    /**
     * @return the day
     */
    public int getDay() {
        return day;
    }

    /**
     * @param day the day to set
     */
    public void setDay(int day) {
        this.day = day;
    }

    /**
     * @return the month
     */
    public int getMonth() {
        return month;
    }

    /**
     * @param month the month to set
     */
    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * @return the year
     */
    public int getYear() {
        return year;
    }

    /**
     * @param year the year to set
     */
    public void setYear(int year) {
        hasYear = true;
        this.year = year;
    }

    /**
     * If the {@link EventDate} has a year. If no year is set
     * the date reveals an event which is not bound to a specific year.
     * @return whether a year is set
     */
    public boolean hasYear() {
        return hasYear;
    }

    /**
     * Sets whether this date has a year.
     * @param hasYear whether a year is set
     * @see #hasYear()
     */
    public void setHasYear(boolean hasYear) {
        this.hasYear = hasYear;
    }

    /**
     * Without a year, the date is written as --MM-dd, the form the device's contacts use for it.
     * So 5.3. formats as "--03-05".
     */
    public String formatDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        if(hasYear())
            c.set(Calendar.YEAR, year);
        else
            return String.format(Locale.getDefault(), "--%02d-%02d", month, day);

        // Date starts counting from 0. Months are thereby from 0 to 11
        c.set(Calendar.MONTH, month - 1);
        // Calendar is lenient by default, so a day past the month's end rolls over. Day 31 of
        // month 4 in 2021 becomes "2021-05-01".
        c.set(Calendar.DAY_OF_MONTH, day);

        Date date = c.getTime();

        return DATE_FORMAT.format(date);
    }

    /**
     * @return day.month.[year] format
     */
    @Override
    public String toString() {
        // No zero padding: this gives "5.3.2020", or "5.3." when there is no year.
        StringBuilder builder = new StringBuilder();
        builder.append(day).append(".");
        builder.append(month).append(".");
        if(hasYear)
            builder.append(year);
        return builder.toString();
    }
}
