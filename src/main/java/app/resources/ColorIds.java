package app.resources;

import de.meldalio.mail.R;

/** The colour resource ids the callers name. */
public final class ColorIds {
    public static final int versionText = R.color.version_text;

    private ColorIds() {
    }
}
