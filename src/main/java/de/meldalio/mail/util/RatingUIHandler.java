package de.meldalio.mail.util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * Decides when to show the rating dialog from usage data kept in one stored map under
 * ACCOUNT_NAME. The value 209 is written by saveUserRatingChoice and compared in markAppUsage and
 * isCurrentVersionRated, so all three must change together.
 */
public class RatingUIHandler {

    public enum RatingUserAction {

        /**
         * User wants to rate now
         */
        RATE_NOW,

        /**
         * Remind me later
         */
        REMIND_ME_LATER,

        /**
         * Dont't rate and remind me any more for this app version
         */
        DONT_REMIND_ME_FOR_THIS_VERSION
    }

    /**
     * Marks that no version has been rated yet
     */
    public static final int RATED_VERSION_VALUE_NONE = -1;

    /**
     * Analysis value. If exceeding 4 times the app shall be rated.
     * Explanation: in the past week there were at least 4 days where the app has been opened
     */
    public static final int ANALYSIS_HITS_IN_TIME = 4;

    /**
     * Analysis value. If exceeding 4 times the app shall be rated.
     * Explanation: in the past week there were at least 4 days where the app has been opened
     */
    public static final int ANALYSIS_TIMESPAN_FOR_HITS_IN_TIME = 7;

    /**
     * See shouldShowRatingDialog()
     * Analysis value for RemindMeLater:
     * At least the given time in days shall have passed since user has set remind me later
     */
    public static final int ANALYSIS_TIMESPAN_FOR_REMINDME_LATER = 3;

    public static final String ACCOUNT_NAME = "EMMA_USER";

    public static final String KEY_RATED_VERSION = "KEY_RATED_VERSION";

    /**
     * Contains an array of dates, related to the app usage days
     */
    public static final String KEY_DAYS_OF_APP_VISITED = "KEY_DAYS_OF_APP_VISITED";

    public static final String KEY_REMIND_ME_LATER_TIMESTAMP = "KEY_REMIND_ME_LATER_TIMESTAMP";

    public final EmmaPreferences preferences;

    public RatingUIHandler(EmmaPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * This is used to remove old dates (see ANALYSIS_TIMESPAN_FOR_HITS_IN_TIME)
     *
     * @param days array of timestamps
     * @param maxDaysToConsider will remove all dates/timestamps that are older as than this given value
     * @return array of dates/timestamps that are maximum maxDaysToConsider days old compared to todays date
     */
    private long[] removeOldDays(long[] days, int maxDaysToConsider) {
        // calculate how old the dates may be
        Calendar dateToConsider = Calendar.getInstance();
        dateToConsider.setTimeInMillis(System.currentTimeMillis());
        // Calendar is lenient by default, so a day of month below 1 rolls back into the previous
        // month: 3 March minus 7 becomes 24 February. The current time of day is kept.
        dateToConsider.set(Calendar.DAY_OF_MONTH, dateToConsider.get(Calendar.DAY_OF_MONTH) - maxDaysToConsider);

        // filter out all dates beyond this value
        long[] newDays = new long[days.length];
        int currentIndex = 0;

        for (long day : days) {

            // A timestamp exactly at the cutoff is kept, and the input order is preserved.
            if (day >= dateToConsider.getTimeInMillis()) {
                // found a suitable date, include it in result
                newDays[currentIndex] = day;
                currentIndex++;
            }
        }

        // result array may contain some 0 values - remove those
        newDays = Arrays.copyOf(newDays, currentIndex);
        return newDays;
    }

    /**
     * Checks if the given date array contains the given date.
     * Comparison of given date against array date is strictly time related (ignoring time)
     *
     * @param haystack array of dates to search in
     * @param needle date to search for
     * @return true if the date is in the array, false if not found
     */
    private boolean containsDate(long[] haystack, long needle) {
        // Arrays.binarySearch with a Comparator accepts only object arrays, so the values are
        // boxed first.
        Long[] dates = new Long[haystack.length];
        int index = 0;

        for (long aLong : haystack) {
            dates[index++] = aLong;
        }

        // binarySearch needs a sorted array. Sorting by exact milliseconds also orders the values
        // by day, so it matches the day-only comparator.
        Arrays.sort(dates);
        // Two timestamps on the same local day compare as equal, so any visit earlier today counts
        // as a match. An empty array gives a negative result.
        int searchResult = Arrays.binarySearch(dates, needle, (date1, date2) -> {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(date1);
            cal1.set(Calendar.HOUR_OF_DAY, 0);
            cal1.set(Calendar.MINUTE, 0);
            cal1.set(Calendar.SECOND, 0);
            cal1.set(Calendar.MILLISECOND, 0);

            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(date2);
            cal2.set(Calendar.HOUR_OF_DAY, 0);
            cal2.set(Calendar.MINUTE, 0);
            cal2.set(Calendar.SECOND, 0);
            cal2.set(Calendar.MILLISECOND, 0);

            return cal1.compareTo(cal2);
        });

        return searchResult >= 0;
    }

    /**
     * When app is detected as active, this method must be called.
     */
    public void markAppUsage() {
        Calendar today = Calendar.getInstance();
        Map<String, Object> existingPrefs = loadPreferencesForAccount(ACCOUNT_NAME);

        // check version first, if version does not match, delete all stored data and start fresh again
        int versionRated = existingPrefs.containsKey(KEY_RATED_VERSION) ? (Integer) existingPrefs.get(KEY_RATED_VERSION) : RATED_VERSION_VALUE_NONE;
        // Any stored rated version other than 209 wipes the whole map, including the
        // remind-me-later timestamp, so visit counting starts again from zero.
        if (versionRated != RATED_VERSION_VALUE_NONE && versionRated != 209) {
            savePreferencesForAccount(ACCOUNT_NAME, null);
            existingPrefs = new HashMap<>();
        }

        long[] days = (long[]) existingPrefs.get(KEY_DAYS_OF_APP_VISITED);
        if (days == null) {
            // no data old data set, use the currently given date as the first one
            days = new long[0];
        } else {
            // data set found, clear all of those dates that are too old to be analyzed
            days = removeOldDays(days, ANALYSIS_TIMESPAN_FOR_HITS_IN_TIME);
        }

        // add today, when today not already exists
        if (!containsDate(days, today.getTimeInMillis())) {
            days = Arrays.copyOf(days, days.length + 1);
            days[days.length - 1] = today.getTimeInMillis();
        }

        existingPrefs.put(KEY_DAYS_OF_APP_VISITED, days);
        // The whole map is written back, so keys other than the day list survive.
        savePreferencesForAccount(ACCOUNT_NAME, existingPrefs);
    }

    /**
     * True when at least 4 stored days fall within the last 7 days. Pruning here is not saved;
     * only markAppUsage stores a pruned list.
     */
    private boolean isFrequentUser(String accountName) {
        Map<String, Object> prefs = loadPreferencesForAccount(accountName);
        long[] days = (long[]) prefs.get(KEY_DAYS_OF_APP_VISITED);

        if (days == null) {
            return false;
        }

        days = removeOldDays(days, ANALYSIS_TIMESPAN_FOR_HITS_IN_TIME);

        return days.length >= ANALYSIS_HITS_IN_TIME;
    }

    private boolean isCurrentVersionRated(String accountName) {
        Map<String, Object> prefs = loadPreferencesForAccount(accountName);
        int ratedVersion = prefs.containsKey(KEY_RATED_VERSION) ? (Integer) prefs.get(KEY_RATED_VERSION) : RATED_VERSION_VALUE_NONE;
        // Any stored version of 209 or higher counts as rated, while markAppUsage resets the data
        // for any value other than 209.
        return ratedVersion >= 209;
    }

    private boolean isRemindMeLaterEnabled(String accountName) {
        // A missing or zero timestamp means remind-me-later was never chosen.
        return getRemindMeLaterTimestamp(accountName) > 0;
    }

    private long getRemindMeLaterTimestamp(String accountName) {
        Map<String, Object> prefs = loadPreferencesForAccount(accountName);
        return prefs.containsKey(KEY_REMIND_ME_LATER_TIMESTAMP) ? (Long) prefs.get(KEY_REMIND_ME_LATER_TIMESTAMP) : 0;
    }

    private int getDaysSince(long then) {
        long now = System.currentTimeMillis();
        // 86400000 ms is one day. Integer division truncates, so 2.9 days gives 2. The result is
        // negative if the clock is set back.
        long daysBetween = (now - then) / 86400000;

        return (int) daysBetween;
    }

    private boolean hasRemindMeLaterTimeCame(String accountName) {

        long timestamp = getRemindMeLaterTimestamp(accountName);

        // With a span of 3 days, a reminder set Monday at noon triggers from Thursday at noon.
        if (timestamp > 0 && getDaysSince(timestamp) >= ANALYSIS_TIMESPAN_FOR_REMINDME_LATER) {
            return true;
        }

        return false;
    }

    public void saveUserRatingChoice(RatingUserAction action) {
        Map<String, Object> prefs = loadPreferencesForAccount(ACCOUNT_NAME);

        switch (action) {
            case RATE_NOW:
            case DONT_REMIND_ME_FOR_THIS_VERSION:
                // user has rated or prevents future rating for current version
                // this adds a remark to the prefs, so that next analysis will not trigger
                prefs.put(KEY_RATED_VERSION, 209);
                break;

            case REMIND_ME_LATER:
                // user want to be remided later, store the timestamp at which the remind me later was detected
                prefs.put(KEY_REMIND_ME_LATER_TIMESTAMP, System.currentTimeMillis());
                break;
        }

        savePreferencesForAccount(ACCOUNT_NAME, prefs);
    }

    /**
     * Frequent use is required first. A rated version then suppresses the dialog, and only after
     * that does the remind-me-later timestamp gate it.
     */
    public boolean shouldShowRatingDialog() {
        if (isFrequentUser(ACCOUNT_NAME)) {
            if (!isCurrentVersionRated(ACCOUNT_NAME)) {
                if (!isRemindMeLaterEnabled(ACCOUNT_NAME)) {
                    return true;
                } else {
                    return hasRemindMeLaterTimeCame(ACCOUNT_NAME);
                }
            }
        }

        return false;
    }

    private String getRatingPreferencesBaseKey(String accountName) {
        return "KEY_RATING_PREFS_BASE_" + accountName;
    }

    private Map<String, Object> loadPreferencesForAccount(String accountName) {
        return preferences.loadMap(getRatingPreferencesBaseKey(accountName), new HashMap<>());
    }

    private void savePreferencesForAccount(String accountName, Map<String, Object> map) {
        // A null map removes the stored entry entirely; markAppUsage uses this for the version
        // reset.
        if (map == null) {
            preferences.edit().remove(getRatingPreferencesBaseKey(accountName)).apply();
        } else {
            preferences.edit().putMap(getRatingPreferencesBaseKey(accountName), map).apply();
        }
    }

}
