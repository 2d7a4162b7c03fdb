package app.migration;

import migration.AppSettingMigration;

/**
 * Migration of CMP user consent after an update to revision 2 of the privacy policy (story 1660).
 */
public final class ConsentRevision2Migration extends AppSettingMigration {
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
     * The behaviour comes from AppSettingMigration. This class only supplies version 12, which
     * follows InAppReviewMigration at 11, and the description.
     */
    public ConsentRevision2Migration() {
        this.version = 12;
        this.description =
                "Cleared the CMP user consent for an update to revision 2 of the privacy policy (story 1660).";
    }
}
