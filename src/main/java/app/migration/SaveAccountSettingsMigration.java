/*
 * Declares migration version 6, between AccountHistoryMigration at 5 and ReadReceiptMigration at
 * 7, supplying only a version and description on top of FlagMigration.
 */
package app.migration;

import migration.FlagMigration;

/**
 * Migration to save account settings (story 999).
 */
public final class SaveAccountSettingsMigration extends FlagMigration {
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

    public SaveAccountSettingsMigration() {
        this.version = 6;
        this.description =
                "Save account settings (story 999) ";
    }
}
