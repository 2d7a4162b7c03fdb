package app.migration;

import migration.FlagMigration;

/**
 * Migration for account deletion (story 3109).
 *
 * Keeps track if an account is marked for deletion.
 */
public final class DeletionMarkMigration extends FlagMigration {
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

    /**
     * Version 26 follows FixedLineNotificationMigration at 25 and is the highest number used, so a
     * new migration takes 27.
     */
    public DeletionMarkMigration() {
        this.version = 26;
        this.description =
                "  Keep track if an account is marked for deletion (story 3109) ";
    }
}
