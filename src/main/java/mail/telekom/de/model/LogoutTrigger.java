/*
 * Reasons a logout started, each with a fixed int id. fromId maps an id back, so 2 gives
 * TYPE_USER, and it throws IllegalArgumentException for any unlisted value such as 3.
 */
package mail.telekom.de.model;

/**
 * LogoutTrigger defines who has started the logout process.
 */

public enum LogoutTrigger {
    TYPE_ERROR(0),
    TYPE_INACTIVITY(1),
    TYPE_USER(2);

    public final int id;

    LogoutTrigger(int id) {
        this.id = id;
    }

    public static LogoutTrigger fromId(int id) {
        for (LogoutTrigger type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid id.");
    }
}
