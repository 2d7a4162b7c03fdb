package resources;

import de.meldalio.mail.R;

/** The drawable resource ids the Realm migration screen names. */
public final class Drawables {
    // The resources hold no pictures of the migration's states: the placeholder image stands in.
    public static final int ic_migration_updating = R.drawable.image_placeholder;
    public static final int ic_migration_succeeded = R.drawable.image_placeholder;
    public static final int ic_migration_failed = R.drawable.image_placeholder;

    private Drawables() {
    }

    // The home-screen widget's rows: the reply, forward and attachment icons of the mail screens;
    // the placeholder image stands in for the dividers, the read marker, the combined reply and
    // forward icon and the flag, of which the resources hold no pictures.
    public static final int dividerConnected = R.drawable.image_placeholder;
    public static final int dividerDisconnected = R.drawable.image_placeholder;
    public static final int itemMarker = R.drawable.image_placeholder;
    public static final int iconReplied = R.drawable.ic_reply;
    public static final int iconForwarded = R.drawable.ic_forward;
    public static final int iconRepliedForwarded = R.drawable.image_placeholder;
    public static final int iconAttachment = R.drawable.ic_attachment;
    public static final int iconFlag = R.drawable.image_placeholder;
}
