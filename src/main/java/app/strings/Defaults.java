/*
 * Gives the app's string resource ids callers can name here as int constants; each field holds its
 * R.string id.
 */
package app.strings;

import de.meldalio.mail.R;

/** The string resource ids the callers name. */
public final class Defaults {
    public static final int dateLabel = R.string.date_label;
    public static final int fromLabel = R.string.from_label;
    public static final int headerTitle = R.string.header_title;
    public static final int linkOpenFailed = R.string.link_open_failed;
    public static final int menuDescription = R.string.menu_description;
    public static final int printTitle = R.string.print_title;
    public static final int recipientsCcLabel = R.string.recipients_cc_label;
    public static final int recipientsToLabel = R.string.recipients_to_label;
    public static final int searchDescription = R.string.search_description;
    public static final int subjectLabel = R.string.subject_label;

    /**
     * Private, so the class is never instantiated and only carries its constants.
     */
    private Defaults() {
    }
}
