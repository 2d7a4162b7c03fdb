/*
 * Names the migration screen's drawables over generated R ids. bulletIcon and checkIcon share one
 * drawable, so changing that resource changes both.
 */
package migration.model;

import de.meldalio.mail.R;

/** The drawable resource ids the migration screen names. */
public final class MigrationDrawables {
    public static final int migrationImage = R.drawable.image_placeholder;
    public static final int bulletIcon = R.drawable.ic_check;
    public static final int checkIcon = R.drawable.ic_check;
    public static final int infoIcon = R.drawable.ic_info;

    private MigrationDrawables() {
    }
}
