package app.migration;

import migration.FlagMigration;

/**
 * Migration to remove the dialog shown when the user clicks on an external URL (story 2758).
 */
public final class RemoveExternalUrlDialogMigration extends FlagMigration {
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
     * Version 21 follows ConsentRevision3Migration at 20. It must stay unique and exactly one
     * above the previous.
     */
    public RemoveExternalUrlDialogMigration() {
        this.version = 21;
        this.description = " Remove external URL dialog (story 2758) ";
    }
}
