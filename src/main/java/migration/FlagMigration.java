package migration;

import Cc.s_2;

public abstract class FlagMigration extends Migration {
    public boolean migrated;

    @Override
    public void applyMigration(MigrationInformation migrationInformation) {
        s_2.g(migrationInformation, "migrationInformation");
        // Only records that the migration ran. Nothing here sets it back to false.
        migrated = true;
    }
}
