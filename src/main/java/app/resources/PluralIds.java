/*
 * Holds plural resource ids; a caller passes a count with each, and Android picks the form that
 * suits that count.
 */
package app.resources;

import de.meldalio.mail.R;

/** The plural string resource ids the callers name. */
public final class PluralIds {
    public static final int dialog_spam_mails_label = R.plurals.dialog_spam_mails_label;
    public static final int dialog_spam_mails_message = R.plurals.dialog_spam_mails_message;
    public static final int mailsMovedToFolder = R.plurals.mails_moved_to_folder;
    public static final int mailsMovedToSpam = R.plurals.mails_moved_to_spam;

    private PluralIds() {
    }
}
