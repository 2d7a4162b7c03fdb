package de.meldalio.mail.model;

/**
 * Trigger of a logout
 **/
public enum LogoutTrigger {
    
    TYPE_ERROR(0),
    TYPE_INACTIVITY(1),
    TYPE_USER(2);

    /**
     * Ids are fixed at 0 to 2 rather than the ordinal, so reordering the constants keeps the
     * mapping. getValue throws IllegalArgumentException for any other id.
     */
    final int id;

    LogoutTrigger(int i) {
        this.id = i;
    }

    /**
     * @param i The id to determine the {@code LogoutTrigger}
     * @return The {@code LogoutTrigger} with the given id
     */
    public static LogoutTrigger getValue(int i) {
        for (LogoutTrigger lt : LogoutTrigger.values()) {
            if (lt.id == i) {
                return lt;
            }
        }

        throw new IllegalArgumentException("Invalid id.");
    }
}
