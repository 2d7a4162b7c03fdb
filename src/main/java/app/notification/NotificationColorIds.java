package app.notification;

import de.meldalio.mail.R;

/** The colour resource ids the callers name. */
public final class NotificationColorIds {
    public static final int accentColor = R.color.accent_color;

    private NotificationColorIds() {
    }
}
