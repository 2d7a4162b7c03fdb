/*
 * Gives every stored Account a default personal signature, taken from the app's string resources,
 * as the version 4 step. applyMigration passes each Account, together with migrationInformation,
 * to setDefaultPersonalSignature.
 */
package app.migration;

import migration.Migration;
import migration.MigrationInformation;

import app.R;

import io.realm.kotlin.dynamic.DynamicMutableRealmObject;
import io.realm.kotlin.dynamic.DynamicRealmObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Migration to add personal signature to [app.model.Account].
 */
public final class PersonalSignatureMigration extends Migration {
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

    public PersonalSignatureMigration() {
        this.version = 4;
        this.description = "Personal signature (story ?) ";
    }

    /**
     * Looks the resource up again for each account through the application from
     * migrationInformation, so the text follows the locale active while the migration runs. A null
     * account is skipped.
     */
    public static Unit setDefaultPersonalSignature(MigrationInformation migrationInformation, DynamicRealmObject realm, DynamicMutableRealmObject accountObj) {
        if (accountObj != null) {
            accountObj.set("personalSignature", migrationInformation.getApplication().getString(R.string.default_personal_signature));
        }

        return Unit.INSTANCE;
    }

    @Override
    public void applyMigration(MigrationInformation migrationInformation) {
        // An anonymous Function2 is used so the callback can capture migrationInformation, which
        // the two enumerated objects alone don't carry.
        migrationInformation.getMigrationContext().enumerate(
                "Account",
                new Function2<DynamicRealmObject, DynamicMutableRealmObject, Unit>() {
                    @Override
                    public Unit invoke(DynamicRealmObject realm, DynamicMutableRealmObject realmObject) {
                        return PersonalSignatureMigration.setDefaultPersonalSignature(migrationInformation, realm, realmObject);
                    }
                });
    }

}
