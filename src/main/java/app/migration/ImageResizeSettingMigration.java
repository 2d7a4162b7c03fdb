/*
 * Declares migration version 13, after ConsentRevision2Migration at 12 and before
 * LoadExternalContentMigration at 14. It overrides only the version and description, not any
 * migration step.
 */
package app.migration;

import migration.FlagMigration;

/**
 * Migration for image resize setting flag (#1867).
 */
public final class ImageResizeSettingMigration extends FlagMigration {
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

    public ImageResizeSettingMigration() {
        this.version = 13;
        this.description =
                "Image resize setting field added to AccountHistory (#1867).";
    }
}
