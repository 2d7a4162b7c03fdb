/*
 * Tests a query against two shared RegexPatterns patterns; matches() requires the whole string to
 * match, not just a substring.
 */
package app.attachments;

public final class QueryValidator {
    public final boolean isValidEmailQuery(String query) {
        return RegexPatterns.Companion.getDpopErrorPattern().matcher(query).matches();
    }

    public final boolean isValidPhoneQuery(String query) {
        return RegexPatterns.Companion.getUserNotFoundPattern().matcher(query).matches();
    }
}
