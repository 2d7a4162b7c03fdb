package lib.mail.core.database;

import de.meldalio.mail.database.SQLiteDatabaseFacade;

/**
 * A table of the app's database: creates its schema and upgrades it from an older version.
 */
public interface TableSchema {

    void onCreate(SQLiteDatabaseFacade db);

    void onUpgrade(SQLiteDatabaseFacade db, int oldVersion);
}
