package app.migration;

import migration.FlagMigration;

/**
 * Migration for adjusting the process to keep a terminated fixed-line account:
 * a notification after 150 days (story 1139).
 */
public final class FixedLineNotificationMigration extends FlagMigration {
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
     * Version 25 follows DarkModeSettingMigration at 24. The three literals join into a single
     * description, leading spaces included.
     */
    public FixedLineNotificationMigration() {
        this.version = 25;
        this.description =
                "  Adjust process to keep a terminated fixed-line account: Add notification " +
                        "after 150 days " +
                        "(story 1139) ";
    }
}
