package de.d360.android.sdk.v2.storage.db.migration;

/**
 * A migration step run after the database schema was upgraded.
 */
public interface MigrationInterface {
    /**
     * Runs the migration.
     */
    void execute();
}
