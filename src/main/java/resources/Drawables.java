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
}
