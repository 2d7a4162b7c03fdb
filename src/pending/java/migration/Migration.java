package migration;

import Cc.s_2;

import Df.a_2;

import Wb.c_2;

import io.realm.kotlin.dynamic.DynamicMutableRealmObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class Migration {
    /**
     * Callback for each AppSetting object. A null object is skipped, and migrationRealm is never
     * read.
     */
    public static final Unit clearUserConsent(c_2 migrationRealm, DynamicMutableRealmObject realmObject) {
        s_2.g(migrationRealm, "<unused var>");
        if (realmObject != null) {
            // Passes null for the userConsent field.
            realmObject.P("userConsent", null);
        }
        return Unit.INSTANCE;
    }


    public final void migrateAppSetting(hc.a_2.a_3 ctx) {
        s_2.g(ctx, "ctx");
        ctx.b("AppSetting", (Function2<c_2, DynamicMutableRealmObject, Unit>) (migrationRealm, realmObject) -> clearUserConsent(migrationRealm, realmObject));
    }


    public abstract long getVersion();

    public abstract String getDescription();

    public abstract void applyMigration(MigrationInformation migrationInformation);


    public final void migrate(MigrationInformation migrationInformation) {
        s_2.g(migrationInformation, "migrationInformation");
        // Runs when the stored version is at or below this one. From old version 5, migrations 5,
        // 6, 7 and later all apply.
        if (migrationInformation.getOldSchemaVersion() <= getVersion()) {
            a_2.a.k("Migration").a("Migrating database to version: " + getVersion() + ".");
            a_2.a.k("Migration").a("--------------------------------------");
            a_2.a.k("Migration").a(getDescription());
            applyMigration(migrationInformation);
            a_2.a.k("Migration").a("Migration done.");
            a_2.a.k("Migration").a("--------------------------------------");
        }
    }
}
