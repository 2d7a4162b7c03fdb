package app.mail.resources;

import de.meldalio.mail.R;

/** The string resource ids the callers name. */
public final class MailStringIds {
    public static final int ccBccLabel = R.string.cc_bcc_label;
    public static final int ccBccLabelLargeFont = R.string.cc_bcc_label_large_font;

    private MailStringIds() {
    }
}
