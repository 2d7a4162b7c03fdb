/*
 * Declares migration version 16, after WidgetTableMigration at 15 and before UpsellingMigration at
 * 17. Only the version and description are overridden from FlagMigration.
 */
package app.migration;

import migration.FlagMigration;

/**
 * Migration to add the syneRenSeen field to AppSetting table.
 */
public final class SyneRenSeenMigration extends FlagMigration {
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

    public SyneRenSeenMigration() {
        this.version = 16;
        this.description =
                "Added syneRenSeen field to AppSetting table.";
    }
}
