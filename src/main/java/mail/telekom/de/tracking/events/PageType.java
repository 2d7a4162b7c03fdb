package mail.telekom.de.tracking.events;

/**
 * The kind of screen a Webtrekk view or event name is built for: the mail list, a mail's detail,
 * or the move-to-folder popup over either of them.
 */
public enum PageType {
    LIST,
    DETAIL,
    MOVE_IN_LIST,
    MOVE_IN_DETAIL;

    /** Whether the screen is (or lies over) a mail's detail. */
    public boolean isDetail() {
        return this == DETAIL || this == MOVE_IN_DETAIL;
    }
}
