/*
 * Declares migration version 8, between ReadReceiptMigration at 7 and RecallEmailMigration at 9,
 * adding only a version and description to FlagMigration.
 */
package app.migration;

import migration.FlagMigration;

/**
 * Migration for list unsubscribe (story 37).
 */
public final class UnsubscribeHeaderMigration extends FlagMigration {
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

    public UnsubscribeHeaderMigration() {
        this.version = 8;
        this.description =
                "List unsubscribe (story 37) ";
    }
}
