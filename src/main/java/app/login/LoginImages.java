package app.login;

import de.meldalio.mail.R;

/** The image resource ids the login screen's callers name. */
public final class LoginImages {
    public static final int EMAIL_ICON = R.drawable.mail_icon;

    private LoginImages() {
    }
}
