package app.uicommon.strings;

import de.meldalio.mail.R;

/** The string resource ids the callers name. */
public final class CommonStrings {
    public static final int edit = R.string.edit;
    public static final int errorNoAppForLink = R.string.error_no_app_for_link;
    public static final int reply = R.string.reply;

    private CommonStrings() {
    }
}
