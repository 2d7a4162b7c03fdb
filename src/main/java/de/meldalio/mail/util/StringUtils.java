package de.meldalio.mail.util;

import java.util.Locale;

/**
 * String handling utilities.
 */
public final class StringUtils {

    public static final String EMPTY = "";

    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Checks if a {@code CharSequence} is either empty {@code ""} or {@code null}.
     * @param text the {@code CharSequence} to check, may be {@code null}.
     * @return {@code true} if the {@code CharSequence} is empty or {@code null}, otherwise {@code false}
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Checks if a {@code CharSequence} is neither empty {@code ""} nor {@code null}.
     * @param text the {@code CharSequence} to check, may be {@code null}.
     * @return {@code true} if the {@code CharSequence} is not empty, otherwise {@code false}
     */
    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Checks if a {@code CharSequence} is either empty {@code ""}, {@code null}, or contains only whitespace characters.
     * {@code CharSequence}s are  considered to be not blank if they have a length of at least one and
     * contains at least one non whitespace character.
     * @param text the {@code CharSequence} to check, may be {@code null}.
     * @return {@code true} if the {@code CharSequence} is blank, otherwise {@code false}
     */
    public static boolean isBlank(CharSequence text) {

        // Any char up to and including ' ' counts as whitespace, the same rule String.trim() uses.
        // "\t\n" is blank, but a non-breaking space is above ' ' and is not blank. null and "" are
        // blank.
        boolean result = true;
        if (text != null) {
            final int textLength = text.length();
            for (int i = 0; i < textLength; ++i) {
                if (text.charAt(i) > ' ') {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Checks if a {@code CharSequence} contains at least one non whitespace character.
     * @param text the {@code CharSequence} to check, may be {@code null}.
     * @return {@code true} if the {@code CharSequence} is not blank, otherwise {@code false}
     */
    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /**
     * <p>Trims {@code String} trailing and leading whitespace as defined by {@link String#trim()}
     * returning an empty if the result would have been empty.</p>
     *
     * @param str the {@code String} to trim, may be {@code null}
     * @return the trimmed {@code String} or {@code ""} if empty trimmed string or {@code null} was given.
     */
    public static String trimToEmpty(final String str) {
        final String result;
        if (str == null) {
            result = EMPTY;
        } else {
            final String trimmedStr = str.trim();
            // Returns the shared EMPTY constant rather than the empty string produced by trim().
            result = EMPTY.equals(trimmedStr) ? EMPTY : trimmedStr;
        }
        return result;
    }

    /**
     * <p>Trims {@code String} trailing and leading whitespace as defined by {@link String#trim()}
     * returning a {@code null} if the result was empty.</p>
     *
     * @param str the {@code String} to trim, may be {@code null}
     * @return the trimmed {@code String} or {@code null} if empty trimmed string or {@code null} was given.
     */
    public static String trimToNull(final String str) {

        if (str != null) {
            final String trimmedStr = str.trim();
            return EMPTY.equals(trimmedStr) ? null : trimmedStr;
        }
        return null;
    }

    /**
     * Compares two {@code CharSequence}s, returning {@code true} if they are equal.
     * @param cs1 the first {@code CharSequence}, may be {@code null}.
     * @param cs2 the second {@code CharSequence}, may be {@code null}.
     * @return {@code true} if the {@code CharSequence}s are equal (case-sensitive), or both {@code null}
     */
    public static boolean equals(CharSequence cs1, CharSequence cs2) {

        final boolean result;
        if (cs1 == cs2) {
            result = true;
        } else {
            // This uses CharSequence.equals, so a String and a StringBuilder holding the same
            // characters compare unequal.
            result =  cs1 != null && cs2 != null && cs1.equals(cs2);
        }
        return result;
    }

    /**
     * <p>Converts a {@code String} to lower case as per {@link String#toLowerCase(Locale)}.</p>
     *
     * <p>A {@code null} input {@code String} returns {@code null}.</p>
     *
     * <pre>
     * StringUtils.lowerCase(null, Locale.ENGLISH) = null
     * StringUtils.lowerCase("", Locale.ENGLISH) = ""
     * StringUtils.lowerCase("aBc", Locale.ENGLISH) = "abc"
     * </pre>
     *
     * @param str  the {@code String} to lower case, may be null
     * @param locale  the locale that defines the case transformation rules, must not be null
     * @return the lower cased {@code String}, {@code null} if null {@code String} input
     */
    public static String lowerCase(String str, Locale locale) {
        return str== null ? null : str.toLowerCase(locale);
    }

    /**
     * <p>Finds the first index within a {@code String}, handling {@code null}.
     * This method uses {@link String#indexOf(String, int)}.</p>
     * <p/>
     * <p>A {@code null} {@code String} will return {@code -1}.</p>
     * <p/>
     * <pre>
     * StringUtils.indexOf(null, *, *)           = -1
     * StringUtils.indexOf("aabaabaa", "a", 0)   = 0
     * StringUtils.indexOf("aabaabaa", "b", 0)   = 2
     * </pre>
     * <p/>
     * @param text  the {@code String} to check, may be null
     * @param searchStr  the {@code String} to find, may be null
     * @param startPos  the start position, negative treated as zero
     * @return the first index of the search text, or {@code -1} if not found
     */
    public static int indexOf(String text, String searchStr, int startPos) {

        int result = -1;
        if (text != null && searchStr != null) {

            // Example: indexOf("abc", "", 10) returns 3, the text length. A negative startPos is
            // treated as 0 by String.indexOf.
            if (searchStr.length() == 0 && startPos >= text.length()) {
                result = text.length();
            } else {
                result = text.indexOf(searchStr, startPos);
            }
        }
        return result;
    }

    /**
     * <p>Checks if {@code String} contains a search {@code String} irrespective of case,
     * handling {@code null}.</p>
     *
     * <p>A {@code null} {@code String} will return {@code false}.</p>
     */
    public static boolean containsIgnoreCase(String text, String searchStr) {

        boolean result = false;
        if (text != null && searchStr != null) {

            final int searchStrLength = searchStr.length();
            // endLimit is negative when searchStr is longer than text, so the loop never runs and
            // the result is false. An empty searchStr matches at 0, even in empty text. Example:
            // ("abc", "B") gives endLimit 2 and matches at index 1.
            final int endLimit = text.length() - searchStrLength;
            for (int i = 0; i <= endLimit; i++) {

                if (text.regionMatches(true, i, searchStr, 0, searchStrLength)) {

                    result= true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Counts {@code CharSequence}s trimmed length.
     *
     * @param text the {@code CharSequence} to count the length of, may be null
     * @return the length of the {@code CharSequence}, {@code 0} if {@code null}
     */
    public static int getTrimmedLength(CharSequence text) {

        final int trimmedLength;
        if (text != null) {

            // Same whitespace rule as isBlank and String.trim(). Example: "  ab \n" gives start 2,
            // end 4, length 2.
            int start = 0;
            int end = text.length();

            // determine field of interest
            while (start < end && text.charAt(start) <= ' ') {++start;}
            // The end > start check keeps all-whitespace text at length 0 and stops the scan from
            // crossing start.
            while (end > start && text.charAt(end-1) <= ' ') {--end;}

            trimmedLength = end-start;
        } else {
            trimmedLength = 0;
        }
        return trimmedLength;
    }

    /**
     * Splits a string by a given regular expression, keeping trailing empty elements.
     * An empty text results in an empty array.
     * @param text {@code String} text to split
     * @param delimiter regex string/literal
     * @return array of elements being split
     */
    public static String[] split(String text, String delimiter) {
        // text must not be null. The -1 limit keeps trailing empty elements, so "a,," gives ["a",
        // "", ""]. String.split would turn "" into [""], which is why empty text gets the shared
        // empty array instead.
        return text.length() == 0 ? EMPTY_STRING_ARRAY : text.split(delimiter,-1);
    }

    /**
     * Returns either the passed in {@code String text}, or, if the {@code text}
     * is {@code null}, an empty string ("").
     *
     * <pre>
     * StringUtils.defaultString(null)  = ""
     * StringUtils.defaultString("")    = ""
     * StringUtils.defaultString("abc") = "abc"
     * </pre>
     *
     * @param text   the {@code String} to check, may be null
     * @return      the passed in {@code text}, or the empty ("") {@code String} if {@code null}
     */
    public static String defaultString(String text) {
        return text == null ? EMPTY : text;
    }
    
    /**
     * <p>Checks if the {@code text} starts with the {@code prefix}.
     * {@code null}s are handled without exceptions. Two {@code null} references are considered to be equal.
     * <p/>
     * <pre>
     * StringUtils.startsWith(null, null)      = true
     * StringUtils.startsWith(null, "abc")     = false
     * StringUtils.startsWith("abcdef", null)  = false
     * StringUtils.startsWith("abcdef", "abc") = true
     * StringUtils.startsWith("ABCDEF", "abc") = false
     * </pre>
     *
     * @param text  the {@code String} to check, may be null
     * @param prefix  the prefix to find, may be null
     * @return {@code true} if the {@code String} starts with the prefix, case sensitive, or both {@code null}
     * @see String#startsWith(String)
     */
    public static boolean startsWith(String text, String prefix) {
        // Two nulls count as equal. A single null gives false.
        return text != null && prefix != null ? text.startsWith(prefix) : (text == prefix);
    }

    /**
     * Hidden as this is a stateless utility class without any members.
     */
    private StringUtils() {}

    /**
     * The length of the text; 0 for null.
     */
    public static int length(CharSequence text) {
        return text == null ? 0 : text.length();
    }
}
