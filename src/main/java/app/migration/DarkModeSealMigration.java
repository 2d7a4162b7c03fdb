package app.migration;

import migration.FlagMigration;

/**
 * Migration to enable dark mode for the seal on the trusted dialogs (story 2853).
 */
public final class DarkModeSealMigration extends FlagMigration {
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
     * Version 22 follows RemoveExternalUrlDialogMigration at 21. Numbers must stay unique and rise
     * in steps of one.
     */
    public DarkModeSealMigration() {
        this.version = 22;
        this.description =
                " Implement Dark Mode for app pages trustedDialog seal  (story 2853) ";
    }
}
