/*
 * Declares migration version 15, following LoadExternalContentMigration at 14 and preceding
 * SyneRenSeenMigration at 16, with no migration step beyond what FlagMigration supplies.
 */
package app.migration;

import migration.FlagMigration;

/**
 * Migration to add the Widget table.
 */
public final class WidgetTableMigration extends FlagMigration {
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

    public WidgetTableMigration() {
        this.version = 15;
        this.description =
                "Added Widget table to store widget id and chosen accountId.";
    }
}
