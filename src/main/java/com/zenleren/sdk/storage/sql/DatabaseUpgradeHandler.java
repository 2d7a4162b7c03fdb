package com.zenleren.sdk.storage.sql;

import android.database.sqlite.SQLiteDatabase;

/**
 * Migrates a database of the SDK from an older schema version.
 */
public interface DatabaseUpgradeHandler {

    void onUpgrade(SQLiteDatabaseController sqLiteDatabaseController, SQLiteDatabase db, int oldVersion, int newVersion);
}
