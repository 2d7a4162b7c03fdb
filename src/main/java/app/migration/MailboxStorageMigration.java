/*
 * Declares migration version 18, following UpsellingMigration at 17 and preceding
 * ExternalUrlHintMigration at 19, and adds only a version and description to FlagMigration.
 */
package app.migration;

import migration.FlagMigration;

/**
 * Migration for viewing and managing mailbox storage (story 2248).
 */
public final class MailboxStorageMigration extends FlagMigration {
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

    public MailboxStorageMigration() {
        this.version = 18;
        this.description =
                "View and manage mailbox storage (story 2248) ";
    }
}
