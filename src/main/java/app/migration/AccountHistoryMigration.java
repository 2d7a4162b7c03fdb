/*
 * Declares migration version 5 with its description and adds no migration step of its own, so the
 * step for this version is left to FlagMigration.
 */
package app.migration;

import migration.FlagMigration;

/**
 * Migration for account history (story ?).
 */
public final class AccountHistoryMigration extends FlagMigration {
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

    public AccountHistoryMigration() {
        this.version = 5;
        this.description =
                "Account history (story ?) ";
    }
}
