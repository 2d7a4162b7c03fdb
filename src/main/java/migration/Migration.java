/*
 * Base for numbered database migration steps. Each subclass supplies a version, a description and
 * an applyMigration body. migrate runs that body only when the stored schema version is at or
 * below the step's version, logging the version and description before and a completion line
 * after. migrateAppSetting is a shared helper that blanks userConsent on every AppSetting object.
 */
package migration;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;
import io.realm.kotlin.dynamic.DynamicRealmObject;

import io.realm.kotlin.dynamic.DynamicMutableRealmObject;
import io.realm.kotlin.migration.AutomaticSchemaMigration;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class Migration {
    /**
     * Only the first argument is null-checked. A null second argument leaves nothing to change, so
     * the object is skipped.
     */
    public static final Unit clearUserConsent(DynamicRealmObject migrationRealm, DynamicMutableRealmObject realmObject) {
        Intrinsics.checkNotNullParameter(migrationRealm, "<unused var>");
        if (realmObject != null) {
            realmObject.set("userConsent", null);
        }
        return Unit.INSTANCE;
    }


    /**
     * Visits every stored AppSetting object through ctx.enumerate and applies clearUserConsent to
     * each.
     */
    public final void migrateAppSetting(AutomaticSchemaMigration.MigrationContext ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        ctx.enumerate("AppSetting", (Function2<DynamicRealmObject, DynamicMutableRealmObject, Unit>) (migrationRealm, realmObject) -> clearUserConsent(migrationRealm, realmObject));
    }


    public abstract long getVersion();

    public abstract String getDescription();

    public abstract void applyMigration(MigrationInformation migrationInformation);


    public final void migrate(MigrationInformation migrationInformation) {
        Intrinsics.checkNotNullParameter(migrationInformation, "migrationInformation");
        // With an old schema version of 5, steps with versions 5 and above run, and versions 1 to
        // 4 are skipped. A step at exactly the old version still runs.
        if (migrationInformation.getOldSchemaVersion() <= getVersion()) {
            Timber.tag("Migration").d("Migrating database to version: " + getVersion() + ".");
            Timber.tag("Migration").d("--------------------------------------");
            Timber.tag("Migration").d(getDescription());
            applyMigration(migrationInformation);
            Timber.tag("Migration").d("Migration done.");
            Timber.tag("Migration").d("--------------------------------------");
        }
    }
}
