package app.migration;

import migration.FlagMigration;

/**
 * Migration for upselling usergroup and producttype (story 2166).
 */
public final class UpsellingMigration extends FlagMigration {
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
     * Version 17 follows SyneRenSeenMigration at 16. A duplicate or skipped number breaks the
     * one-step sequence.
     */
    public UpsellingMigration() {
        this.version = 17;
        this.description =
                "Upselling usergroup and producttype (story 2166) ";
    }
}
