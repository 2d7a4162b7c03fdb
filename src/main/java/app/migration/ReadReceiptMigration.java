package app.migration;

import migration.FlagMigration;

/**
 * Migration for read receipt (story 38).
 *
 * The first migration (in our case [ClearAccountDataMigration]) has version = 1 and the versions
 * increase by 1.
 */
public final class ReadReceiptMigration extends FlagMigration {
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
     * Version 7 follows SaveAccountSettingsMigration at 6. Each version must be unique and exactly
     * one above the previous.
     */
    public ReadReceiptMigration() {
        this.version = 7;
        this.description =
                "Read receipt (story 38) ";
    }
}
