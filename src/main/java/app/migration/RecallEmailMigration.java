/*
 * Enables recall email on all stored Accounts as the version 9 step by writing true to
 * recallEmailEnabled on each one.
 */
package app.migration;

import migration.Migration;
import migration.MigrationInformation;

import kotlin.Unit;

/**
 * Migration for recall email functionality (story 843).
 *
 * This migration enables recall email for all accounts.
 */
public final class RecallEmailMigration extends Migration {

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

    public RecallEmailMigration() {
        this.version = 9;
        this.description =
                "Recall email (story 843) ";
    }

    @Override
    public void applyMigration(MigrationInformation migrationInformation) {
        migrationInformation.getMigrationContext().enumerate(
                "Account",
                (migrationRealm, realmObject) -> {
                    // A null mutable object is skipped. Any other Account gets true even if it
                    // already held a value, and Unit is returned either way.
                    if (realmObject != null) {
                        realmObject.set("recallEmailEnabled", Boolean.TRUE);
                    }
                    return Unit.INSTANCE;
                }
        );
    }
}
