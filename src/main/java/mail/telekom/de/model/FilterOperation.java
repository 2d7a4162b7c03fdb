/*
 * Match modes for a filter; toString returns the bare constant name, for example STARTS_WITH.
 */
package mail.telekom.de.model;

public enum FilterOperation {
    EQUALS, EQUALS_IGNORE_CASE, CONTAINS, CONTAINS_IGNORE_CASE, STARTS_WITH, STARTS_WITH_IGNORE_CASE, PRESENT;

    @Override
    public String toString() {
        return this.name();
    }
}
