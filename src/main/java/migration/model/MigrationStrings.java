/*
 * Collects string resource ids under short names in one place, so callers refer to these fields
 * rather than to R directly.
 */
package migration.model;

import de.meldalio.mail.R;

/** The string resource ids the callers name. */
public final class MigrationStrings {
    /**
     * The fields are in alphabetical order, not bullet order, so bulletThreeText comes before
     * bulletTwoText.
     */
    public static final int bulletOneText = R.string.bullet_one_text;
    public static final int bulletThreeText = R.string.bullet_three_text;
    public static final int bulletTwoText = R.string.bullet_two_text;
    public static final int dialogConfirmText = R.string.dialog_confirm_text;
    public static final int dialogTitle = R.string.dialog_title;
    public static final int linkEndId = R.string.link_end_id;
    public static final int linkStartId = R.string.link_start_id;
    public static final int migrationImageDescription = R.string.migration_image_description;
    public static final int subtitle = R.string.subtitle;
    public static final int title = R.string.title;

    private MigrationStrings() {
    }
}
