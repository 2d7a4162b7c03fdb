/*
 * Declares migration version 11, between ImageResizeMigration at 10 and ConsentRevision2Migration
 * at 12, with only a version and description over FlagMigration.
 */
package app.migration;

import migration.FlagMigration;

/**
 * Migration for in-app-review (story 1007).
 */
public final class InAppReviewMigration extends FlagMigration {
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

    public InAppReviewMigration() {
        this.version = 11;
        this.description =
                "In-app-review (story 1007) ";
    }
}
