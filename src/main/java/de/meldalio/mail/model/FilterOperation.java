package de.meldalio.mail.model;

public enum FilterOperation {

    /**
     * Value must be exactly the same as comparison criteria
     */
    EQUALS,
    /**
     * Value must be exactly the same as comparison criteria. Ignore case (upper/lower case)
     */
    EQUALS_IGNORE_CASE,
    /**
     * Value must contain the comparison criteria
     */
    CONTAINS,
    /**
     * Value must contain the comparison criteria. Ignore case (upper/lower case)
     */
    CONTAINS_IGNORE_CASE,
    /**
     * Value must start exactly with the comparison criteria
     */
    STARTS_WITH,
    /**
     * Value must start exactly with the comparison criteria. Ignore case (upper/lower case)
     */
    STARTS_WITH_IGNORE_CASE,

    /**
     * Attribute must be present (Attribute exists).
     */
    PRESENT;

    /**
     * Returns the bare constant name, for example "CONTAINS_IGNORE_CASE", so it round-trips with
     * valueOf(String).
     */
    @Override
    public String toString() {
        return name();
    }


}
