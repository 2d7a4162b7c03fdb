package app.migration;

import migration.AppSettingMigration;

/**
 * Migration of CMP user consent after an update to revision 3.2 of the privacy policy (story 2486).
 */
public final class ConsentRevision3Migration extends AppSettingMigration {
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
     * The behaviour comes from AppSettingMigration. This class only supplies version 20, which
     * follows ExternalUrlHintMigration at 19, and the description.
     */
    public ConsentRevision3Migration() {
        this.version = 20;
        this.description =
                "Cleared the CMP user consent for an update to revision 3.2 of the privacy policy (story 2486).";
    }
}
