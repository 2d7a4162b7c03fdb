/*
 * A Migration whose step only sets the public migrated field to true after the null check,
 * recording that migrate() reached this step.
 */
package migration;

import kotlin.jvm.internal.Intrinsics;

public abstract class FlagMigration extends Migration {
    public boolean migrated;

    @Override
    public void applyMigration(MigrationInformation migrationInformation) {
        Intrinsics.checkNotNullParameter(migrationInformation, "migrationInformation");
        migrated = true;
    }
}
