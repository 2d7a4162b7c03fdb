/*
 * Declares the create step and the version-based upgrade step that each database table supplies.
 */
package de.meldalio.mail.database;

interface DatabaseTable extends lib.mail.core.database.TableSchema {
    void onCreate(final SQLiteDatabaseFacade database);

    void onUpgrade(final SQLiteDatabaseFacade database, int oldDbVersion);
}
