/*
 * Declares migration version 10, between RecallEmailMigration at 9 and InAppReviewMigration at 11,
 * and adds no migration step beyond what FlagMigration supplies.
 */
package app.migration;

import migration.FlagMigration;

/**
 * Migration for image resize functionality (story 109).
 */
public final class ImageResizeMigration extends FlagMigration {
    @Override
    public String getDescription() {
        return description;
    }

    public final String description;

    @Override
    public long getVersion() {
        return version;
    }

    public final long version;

    public ImageResizeMigration() {
        this.version = 10;
        this.description =
                "Image resize functionality (story 109) ";
    }
}
