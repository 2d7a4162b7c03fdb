/*
 * fromName matches case-insensitively, so "desc" yields DESC, and null or unmatched names yield
 * UNKNOWN. toString gives "Sort Order [ASC]", so use name() for the bare constant.
 */
package mail.telekom.de.model;

public enum SortOrder {

    ASC, DESC, UNKNOWN;

    public static SortOrder fromName(String name) {
        if (name != null) {
            for (SortOrder o : values()) {
                if (name.equalsIgnoreCase(o.name())) {
                    return o;
                }
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return "Sort Order [" + this.name() + "]";
    }


}
