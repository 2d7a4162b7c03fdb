package app.migration;

import migration.FlagMigration;

/**
 * Migration to add an app-wide setting which allows to switch on/off dark mode (story 2914).
 */
public final class DarkModeSettingMigration extends FlagMigration {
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
     * Version 24 follows ReplyToHeaderMigration at 23. DarkModeSealMigration at 22 is a separate,
     * earlier step.
     */
    public DarkModeSettingMigration() {
        this.version = 24;
        this.description =
                " Add an app-wide setting which allows to switch on/off Dark Mode " +
                " (story 2914) ";
    }
}
