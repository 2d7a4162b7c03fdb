package app.common.core.data;

import de.meldalio.mail.R;

/** The raw resource ids the callers name. */
public final class RawResources {
    public static final int standard_message_hoch_neue_mail = R.raw.standard_message_hoch_neue_mail;

    private RawResources() {
    }
}
