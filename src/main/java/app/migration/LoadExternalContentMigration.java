/*
 * Turns on automatic loading of external content for every stored Account by writing true to
 * isLoadExternalContentEnabled during the version 14 migration. applyMigration feeds each Account
 * to enableLoadExternalContent.
 */
package app.migration;

import migration.Migration;
import migration.MigrationInformation;

import io.realm.kotlin.dynamic.DynamicMutableRealmObject;
import io.realm.kotlin.dynamic.DynamicRealmObject;

import kotlin.Unit;

/**
 * Migration to add new account setting to the Account model. (story 119).
 */
public final class LoadExternalContentMigration extends Migration {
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

    public LoadExternalContentMigration() {
        this.version = 14;
        this.description =
                "Account specific setting to load external content in mail automatically (story 119).";
    }

    /**
     * Writes Boolean.TRUE whatever the earlier value was. A null mutable object is skipped, and
     * Unit is still returned.
     */
    public static Unit enableLoadExternalContent(DynamicRealmObject realm, DynamicMutableRealmObject realmObject) {
        if (realmObject != null) {
            realmObject.set("isLoadExternalContentEnabled", Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void applyMigration(MigrationInformation migrationInformation) {
        migrationInformation.getMigrationContext().enumerate(
                "Account",
                (migrationRealm, realmObject) -> {
                    enableLoadExternalContent(migrationRealm, realmObject);
                    // The lambda must yield Unit to match the callback type that enumerate
                    // expects.
                    return Unit.INSTANCE;
                }
        );
    }

}
