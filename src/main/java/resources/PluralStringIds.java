package resources;

import de.meldalio.mail.R;

/** The plural string resource ids the callers name. */
public final class PluralStringIds {
    public static final int attachmentsDescription = R.plurals.attachments_description;
    public static final int attachmentsTitle = R.plurals.attachments_title;

    private PluralStringIds() {
    }
}
