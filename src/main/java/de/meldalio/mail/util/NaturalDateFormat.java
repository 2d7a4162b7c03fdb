/*
 * Formats dates in words relative to the day the instance was built. Times from the day before
 * yesterday through tomorrow's midnight can show as a time with an optional localized day label;
 * others show as day, month and year. The constructor fixes today's midnight and three more
 * midnights from it. Each format style reads those boundaries through the inherited calendar and
 * numberFormat fields, which every call resets. Parsing is not supported.
 */
package de.meldalio.mail.util;

import android.content.Context;
import android.content.res.Resources;

import de.meldalio.mail.R;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NaturalDateFormat extends DateFormat {
    private static final String SPACE = " ";
    /**
     * Midnight boundaries one day apart, fixed at construction, so an instance kept past midnight
     * keeps measuring against the old day.
     */
    private Calendar dayBeforeYesterday;
    private final Resources resources;
    private Calendar today;
    private Calendar tomorrow;
    private Calendar yesterday;

    /**
     * Numbers accepted by format(Date, int); any value other than 1 or 2 uses the default style.
     */
    public interface Style {
        public static final int DEFAULT = 0;
        public static final int DETAIL_VIEW = 2;
        public static final int LIST_VIEW = 1;
    }

    public NaturalDateFormat(Context context) {
        this(context, null);
    }

    /**
     * Calendar fields 11 to 14 are hour of day, minute, second and millisecond; zeroing them turns
     * the current moment into today's midnight.
     */
    private NaturalDateFormat(Context context, Calendar calendar) {
        this.resources = context.getResources();
        if (calendar == null) {
            calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        }
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        setRelativeToday(calendar);
        // calendar and numberFormat are inherited from DateFormat and start null, so they are
        // filled here; the format methods depend on both.
        if (this.calendar == null) {
            this.calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        }
        if (this.numberFormat == null) {
            this.numberFormat = NumberFormat.getInstance();
        }
    }

    /**
     * Field 6 is day of year; add rolls over month and year ends, so the boundaries stay correct
     * there.
     */
    private void setRelativeToday(Calendar today) {
        this.today = today;
        this.tomorrow = (Calendar) today.clone();
        this.tomorrow.add(6, 1);
        this.yesterday = (Calendar) today.clone();
        this.yesterday.add(6, -1);
        this.dayBeforeYesterday = (Calendar) today.clone();
        this.dayBeforeYesterday.add(6, -2);
    }

    public String format(Date date, int style) {
        StringBuffer buffer = new StringBuffer();
        switch (style) {
            case 1:
                buffer = formatListView(date, buffer);
                break;
            case 2:
                buffer = formatDetailView(date, buffer);
                break;
            default:
                buffer = formatDefault(date, buffer);
                break;
        }
        buffer.trimToSize();
        return buffer.toString();
    }

    /**
     * Used by DateFormat.format(Date), so plain formatting gets the default style; the
     * FieldPosition is ignored.
     */
    @Override
    public StringBuffer format(Date date, StringBuffer buffer, FieldPosition field) {
        return formatDefault(date, buffer);
    }

    @Override
    public Date parse(String string, ParsePosition position) {
        throw new RuntimeException("Not yet implemented!");
    }

    /**
     * Example: 14:05 two days ago is before yesterday but not before dayBeforeYesterday. It gives
     * the day-before-yesterday label, the comma string, a space, 14, the hour separator, 05, a
     * space and the o'clock string; the hour is not zero-padded.
     */
    private StringBuffer formatDefault(Date date, StringBuffer buffer) {
        this.calendar.setTime(date);
        // Full form when strictly before the day before yesterday or strictly after tomorrow's
        // midnight; fields 5, 2 and 1 are day of month, zero-based month and year.
        if (this.calendar.before(this.dayBeforeYesterday) || this.calendar.after(this.tomorrow)) {
            buffer.append(dayOfMonth(this.calendar.get(5)));
            buffer.append(dateSeparator());
            buffer.append(monthOfYear(this.calendar.get(2)));
            buffer.append(dateSeparator());
            buffer.append(this.calendar.get(1));
            buffer.append(comma());
            buffer.append(" ");
            buffer.append(this.calendar.get(11));
            buffer.append(hourSeparator());
            buffer.append(minute(this.calendar.get(12)));
            buffer.append(" ");
            buffer.append(this.resources.getString(R.string.naturaldate_oclock));
        } else {
            if (this.calendar.before(this.yesterday)) {
                buffer.append(this.resources.getString(R.string.naturaldate_daybeforeyesterday)).append(comma()).append(" ");
            } else if (this.calendar.before(this.today)) {
                buffer.append(this.resources.getString(R.string.naturaldate_yesterday)).append(comma()).append(" ");
            }
            // Today and the exact instant of tomorrow's midnight get no label, only the time.
            buffer.append(this.calendar.get(11));
            buffer.append(hourSeparator());
            buffer.append(minute(this.calendar.get(12)));
            buffer.append(" ");
            buffer.append(this.resources.getString(R.string.naturaldate_oclock));
        }
        return buffer;
    }

    /**
     * Shows one unit per range: a full date outside the window, a label for the two past days, and
     * the time for today.
     */
    private StringBuffer formatListView(Date date, StringBuffer buffer) {
        this.calendar.setTime(date);
        if (this.calendar.before(this.dayBeforeYesterday) || this.calendar.after(this.tomorrow)) {
            buffer.append(dayOfMonth(this.calendar.get(5)));
            buffer.append(dateSeparator());
            buffer.append(monthOfYear(this.calendar.get(2)));
            buffer.append(dateSeparator());
            buffer.append(this.calendar.get(1));
        } else if (this.calendar.before(this.yesterday)) {
            buffer.append(this.resources.getString(R.string.naturaldate_daybeforeyesterday));
        } else if (this.calendar.before(this.today)) {
            buffer.append(this.resources.getString(R.string.naturaldate_yesterday));
        } else if (this.calendar.before(this.tomorrow)) {
            buffer.append(this.calendar.get(11));
            buffer.append(hourSeparator());
            buffer.append(minute(this.calendar.get(12)));
            buffer.append(" ");
            buffer.append(this.resources.getString(R.string.naturaldate_oclock));
        }
        return buffer;
    }

    /**
     * Always the full date and time, whatever the distance from today.
     */
    private StringBuffer formatDetailView(Date date, StringBuffer buffer) {
        this.calendar.setTime(date);
        buffer.append(dayOfMonth(this.calendar.get(5)));
        buffer.append(dateSeparator());
        buffer.append(monthOfYear(this.calendar.get(2)));
        buffer.append(dateSeparator());
        buffer.append(this.calendar.get(1));
        buffer.append(comma());
        buffer.append(" ");
        buffer.append(this.calendar.get(11));
        buffer.append(hourSeparator());
        buffer.append(minute(this.calendar.get(12)));
        buffer.append(" ");
        buffer.append(this.resources.getString(R.string.naturaldate_oclock));
        return buffer;
    }

    /**
     * Reconfigures the shared numberFormat to exactly two integer digits and no fraction before
     * each use, so 5 becomes 05; monthOfYear and minute repeat the same setup.
     */
    private String dayOfMonth(int day) {
        this.numberFormat.setMaximumIntegerDigits(2);
        this.numberFormat.setMinimumIntegerDigits(2);
        this.numberFormat.setMinimumFractionDigits(0);
        this.numberFormat.setMaximumFractionDigits(0);
        return this.numberFormat.format((long) day);
    }

    /**
     * Calendar months are zero-based, so index 2 is printed as 03.
     */
    private String monthOfYear(int monthOfYear) {
        this.numberFormat.setMaximumIntegerDigits(2);
        this.numberFormat.setMinimumIntegerDigits(2);
        this.numberFormat.setMinimumFractionDigits(0);
        this.numberFormat.setMaximumFractionDigits(0);
        return this.numberFormat.format((long) (monthOfYear + 1));
    }

    private String minute(int minute) {
        this.numberFormat.setMaximumIntegerDigits(2);
        this.numberFormat.setMinimumIntegerDigits(2);
        this.numberFormat.setMinimumFractionDigits(0);
        this.numberFormat.setMaximumFractionDigits(0);
        return this.numberFormat.format((long) minute);
    }

    /**
     * Separators, comma and labels come from string resources, so their text follows the device
     * locale.
     */
    private String dateSeparator() {
        return this.resources.getString(R.string.naturaldate_dateseparator);
    }

    private String hourSeparator() {
        return this.resources.getString(R.string.naturaldate_hourseparator);
    }

    private String comma() {
        return this.resources.getString(R.string.naturaldate_comma);
    }
}
