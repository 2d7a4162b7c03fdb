package app.notification;

import de.meldalio.mail.R;

/** The string resource ids the callers name. */
public final class ChannelResourceIds {
    public static final int channelName = R.string.channel_name;

    private ChannelResourceIds() {
    }
}
