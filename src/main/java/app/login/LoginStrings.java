/*
 * Each constant copies one id from the app's generated R.string class, so the login code reads
 * them from one holder. Titles and texts come in pairs for each error kind: ERROR, GENERIC and
 * INCORRECT_TIME.
 */
package app.login;

import de.meldalio.mail.R;

/** The string resource ids the callers name. */
public final class LoginStrings {
    public static final int ACTION_LABEL = R.string.action_label;
    public static final int APP_NAME = R.string.app_name;
    public static final int ERROR_TEXT = R.string.error_text;
    public static final int ERROR_TITLE = R.string.error_title;
    public static final int GENERIC_TEXT = R.string.generic_text;
    public static final int GENERIC_TITLE = R.string.generic_title;
    public static final int INCORRECT_TIME_TEXT = R.string.incorrect_time_text;
    public static final int INCORRECT_TIME_TITLE = R.string.incorrect_time_title;
    public static final int NO_BROWSER_MESSAGE = R.string.no_browser_message;
    public static final int NO_NETWORK_MESSAGE = R.string.no_network_message;
    public static final int REPORT_BUTTON = R.string.report_button;
    public static final int REPORT_HINT = R.string.report_hint;

    /**
     * Private, so the class only holds constants and cannot be instantiated.
     */
    private LoginStrings() {
    }
}
