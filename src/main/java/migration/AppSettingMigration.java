/*
 * A Migration whose step passes the migration context to migrateAppSetting, which blanks
 * userConsent on each AppSetting object; subclasses still supply version and description.
 */
package migration;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppSettingMigration extends Migration {
    @Override
    public void applyMigration(MigrationInformation migrationInformation) {
        Intrinsics.checkNotNullParameter(migrationInformation, "migrationInformation");
        migrateAppSetting(migrationInformation.getMigrationContext());
    }
}
