package migration;

import Cc.s_2;

public abstract class AppSettingMigration extends Migration {
    @Override
    public void applyMigration(MigrationInformation migrationInformation) {
        s_2.g(migrationInformation, "migrationInformation");
        // Runs only the AppSetting userConsent step that Migration defines.
        migrateAppSetting(migrationInformation.getMigrationContext());
    }
}
