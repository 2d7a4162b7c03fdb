package resources;

import de.meldalio.mail.R;

/** The drawable resource ids the Realm migration screen names. */
public final class Drawables {
    // The resources hold no picture of the migration under way: the placeholder image stands in.
    public static final int ic_migration_updating = R.drawable.image_placeholder;
    // The end states show the app's own check mark and warning pictures.
    public static final int ic_migration_succeeded = R.drawable.ic_check;
    public static final int ic_migration_failed = R.drawable.warning;

    private Drawables() {
    }
}
