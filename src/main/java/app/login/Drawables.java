package app.login;

import de.meldalio.mail.R;

/** The drawable resource ids the login screen's callers name. */
public final class Drawables {
    public static final int logo = R.drawable.app_icon;

    private Drawables() {
    }
}
