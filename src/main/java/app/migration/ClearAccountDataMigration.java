/*
 * Empties the Account, Folder and Mail types instead of converting their objects, as migration
 * version 1, the lowest version among these classes. Other types in the database are not touched
 * here.
 */
package app.migration;

import migration.Migration;
import migration.MigrationInformation;

/**
 * Migration to delete all [app.model.Account], [app.model.Mail] and [app.model.Folder] objects in the database.
 */
public final class ClearAccountDataMigration extends Migration {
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

    public ClearAccountDataMigration() {
        this.version = 1;
        this.description =
                "Remove all objects in the Account, Folder and Mail, because too much has changed\n" +
                        "           to do a normal migration. This is possible because we haven't released this app yet.\n" +
                        "           Leaving `Interaction` and `AppSetting` tables untouched because they can still hold\n" +
                        "           relevant data";
    }

    @Override
    public void applyMigration(MigrationInformation migrationInformation) {
        // Each delete removes every object of the named type. Account goes first, then Folder,
        // then Mail, all through the same dynamic mutable realm from migrationInformation.
        migrationInformation.getDynamicMutableRealm().delete("Account");
        migrationInformation.getDynamicMutableRealm().delete("Folder");
        migrationInformation.getDynamicMutableRealm().delete("Mail");
    }
}
