/*
 * Parses sort direction names case-insensitively, and null or unmatched names give UNKNOWN.
 * toString wraps the name, for example "Sort Order [ASC]".
 */
package de.meldalio.mail.model;

public enum SortOrder {
    ASC,
    DESC,
    UNKNOWN;

    public static SortOrder fromName(String name) {
        if (name != null) {
            for (SortOrder sortOrder : values()) {
                if (name.equalsIgnoreCase(sortOrder.name())) {
                    return sortOrder;
                }
            }
        }

        return UNKNOWN;
    }

    @Override
    public String toString() {
        return "Sort Order [" + name() + "]";
    }
}
