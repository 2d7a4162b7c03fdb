package de.meldalio.mail.model.contacts;

import de.meldalio.login.util.LogWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day and month with an optional year; month runs 1 to 12, unlike Calendar's 0-based months.
 */
public class EventDate
{
    /**
     * Classname as this for logging.
     */
    private static final String TAG = EventDate.class.getSimpleName();

    /**
     * DateFormat used to store the EventDate. It combines always year,month and day, even if year isn't set.
     */
    private static final DateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Year stored in place of a missing one, as the server does; a leap year, so 29 February
     * keeps its day.
     */
    private static final int NO_YEAR = 4000;
    
    
    private int year;

    private int month;

    private int day;
    
    /**
     * Flag indicating if Year (day, month regardless) is set.
     */
    private boolean hasYear = false;
    
    
    /**
     * creates a EventDate from a String in DEFAULT_DATE_FORMAT.
     * @param aDateString in DEFAULT_DATE_FORMAT.
     * @return EventDate.
     */
    public static EventDate fromDefaultFormatString(String aDateString)
    {
        Date calDate = null;
        try
        {
            calDate = DEFAULT_DATE_FORMAT.parse(aDateString);
        }
        catch(ParseException pe)
        {
            LogWrapper.e(TAG, "EventDate could not be recreated: " + pe.getLocalizedMessage());
            return null;
        }
        
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTime(calDate);
        
        EventDate eventDate = new EventDate();
        try
        {
            eventDate.setYear(cal.get(Calendar.YEAR));
            eventDate.setHasYear(cal.get(Calendar.YEAR) != NO_YEAR);
        }
        catch(ArrayIndexOutOfBoundsException aioobEx)
        {
            LogWrapper.e(TAG, "Error handled by default call: eventDate.setHasYear(false)", aioobEx);
            eventDate.setHasYear(false);
        }
        //+1 for January==0
        eventDate.setMonth(cal.get(Calendar.MONTH)+1);
        eventDate.setDay(cal.get(Calendar.DAY_OF_MONTH));
        
        return eventDate;
    }

    
    
    /**
     * @param aHasYear the hasYear to set
     */
    public void setHasYear(boolean aHasYear)
    {
        hasYear = aHasYear;
    }
    
    /**
     * @return true if Year (day and month regardless) is set.
     */
    public boolean hasYear()
    {
        return hasYear;
    }

    /**
     * @return the year
     */
    public int getYear()
    {
        return year;
    }

    /**
     * @param aYear
     *            the year to set
     */
    public void setYear(int aYear)
    {
        // Always marks the year present, so setHasYear(false) must come after setYear to clear it.
        if (!hasYear)
        {
            hasYear = true;
        }
        year = aYear;
    }

    /**
     * @return the day
     */
    public int getDay()
    {
        return day;
    }

    /**
     * @param aDay
     *            the day to set
     */
    public void setDay(int aDay)
    {
        day = aDay;
    }

    /**
     * @return the month
     */
    public int getMonth()
    {
        return month;
    }

    /**
     * @param aMonth
     *            the month to set
     */
    public void setMonth(int aMonth)
    {
        month = aMonth;
    }

    
    /**
     * Uses DEFAULT_DATE_FORMAT.
     * If year is not set, NO_YEAR is stored in its place.
     * @return the EventDate as DEFAULT_DATE_FORMAT String.
     */
    public String toDefaultFormatString()
    {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Without a year NO_YEAR is set, e.g. month 3 day 14 gives "4000-03-14". Reading that
        // string back yields hasYear false.
        if (hasYear())
        {
            cal.set(Calendar.YEAR, year);
        }
        else
        {
            cal.set(Calendar.YEAR, NO_YEAR);
        }
        // Calendar months start at 0, so month 12 is set as 11.
        cal.set(Calendar.MONTH, (month-1));
        // The calendar is lenient, so an out-of-range day rolls over, e.g. month 2 day 30 without
        // a year becomes "4000-03-01".
        cal.set(Calendar.DAY_OF_MONTH, day);
        Date calDate = cal.getTime();
        
        return DEFAULT_DATE_FORMAT.format(calDate);
    }
    
    
    
    @Override
    public String toString() {
        
        // No zero padding; day 5, month 3 without a year prints "5.3.".
        return String.valueOf(day) + "." + month + "." + (hasYear?String.valueOf(year):"");
    }
}
