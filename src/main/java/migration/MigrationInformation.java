/*
 * Immutable holder for one migration run: the old and new schema versions, the Realm migration
 * context, the application and the dynamic mutable realm. Equality, hash code and string form all
 * cover the same five fields.
 */
package migration;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import io.realm.kotlin.dynamic.DynamicMutableRealm;
import io.realm.kotlin.migration.AutomaticSchemaMigration;

public final class MigrationInformation {

    /**
     * Version stored before the upgrade. Migration.migrate compares each step's version against it
     * to decide whether the step runs.
     */
    public final long oldSchemaVersion;

    /**
     * Target version. MigrationRunner.validateMigrationOrder requires every step version plus 1 to
     * be no greater than this.
     */
    public final long newDatabaseVersion;


    public final AutomaticSchemaMigration.MigrationContext migrationContext;


    public final Application application;


    public final DynamicMutableRealm dynamicMutableRealm;

    /**
     * The three references are checked for null. The versions are stored as given, with no range
     * check.
     */
    public MigrationInformation(long oldSchemaVersion, long newDatabaseVersion, AutomaticSchemaMigration.MigrationContext migrationContext, Application application, DynamicMutableRealm dynamicMutableRealm) {
        Intrinsics.checkNotNullParameter(migrationContext, "migrationContext");
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(dynamicMutableRealm, "dynamicMutableRealm");
        this.oldSchemaVersion = oldSchemaVersion;
        this.newDatabaseVersion = newDatabaseVersion;
        this.migrationContext = migrationContext;
        this.application = application;
        this.dynamicMutableRealm = dynamicMutableRealm;
    }


    public final Application getApplication() {
        return this.application;
    }


    public final DynamicMutableRealm getDynamicMutableRealm() {
        return this.dynamicMutableRealm;
    }


    public final AutomaticSchemaMigration.MigrationContext getMigrationContext() {
        return this.migrationContext;
    }


    public final long getNewDatabaseVersion() {
        return this.newDatabaseVersion;
    }


    public final long getOldSchemaVersion() {
        return this.oldSchemaVersion;
    }


    /**
     * Versions are compared by value, and the other three fields through areEqual, which defers to
     * their own equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MigrationInformation)) return false;
        MigrationInformation that = (MigrationInformation) other;
        if (this.oldSchemaVersion != that.oldSchemaVersion) return false;
        if (this.newDatabaseVersion != that.newDatabaseVersion) return false;
        if (!Intrinsics.areEqual(this.migrationContext, that.migrationContext)) return false;
        if (!Intrinsics.areEqual(this.application, that.application)) return false;
        if (!Intrinsics.areEqual(this.dynamicMutableRealm, that.dynamicMutableRealm)) return false;
        return true;
    }

    /**
     * Folds the five fields with multiplier 31, using the same fields as equals so equal objects
     * hash alike. The constructor has already rejected null references.
     */
    @Override
    public int hashCode() {
        int result = Long.hashCode(this.oldSchemaVersion);
        result = 31 * result + Long.hashCode(this.newDatabaseVersion);
        result = 31 * result + this.migrationContext.hashCode();
        result = 31 * result + this.application.hashCode();
        result = 31 * result + this.dynamicMutableRealm.hashCode();
        return result;
    }


    /**
     * Lists each field in declaration order, using the referenced objects' own toString.
     */
    @Override
    public String toString() {
        long oldSchemaVersion = this.oldSchemaVersion;
        long newDatabaseVersion = this.newDatabaseVersion;
        AutomaticSchemaMigration.MigrationContext migrationContext = this.migrationContext;
        Application application = this.application;
        DynamicMutableRealm dynamicMutableRealm = this.dynamicMutableRealm;
        return "MigrationInformation(oldSchemaVersion=" + oldSchemaVersion + ", newDatabaseVersion=" + newDatabaseVersion + ", migrationContext=" + migrationContext + ", application=" + application + ", dynamicMutableRealm=" + dynamicMutableRealm + ")";
    }
}
