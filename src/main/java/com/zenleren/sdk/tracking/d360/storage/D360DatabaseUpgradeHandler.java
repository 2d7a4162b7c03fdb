/*
 * Migrates the SQLite schema step by step when the database version rises, with one block per
 * target version that runs whenever the old version is below it. The blocks run in order, so an
 * upgrade from 1 to 4 calls createTables, then adds executeAt, then calls createTables again.
 * Every block also requires oldVersion<newVersion, so a call with equal or falling versions
 * changes nothing.
 */
package com.zenleren.sdk.tracking.d360.storage;

import android.database.sqlite.SQLiteDatabase;

import com.zenleren.sdk.storage.sql.DatabaseUpgradeHandler;
import com.zenleren.sdk.storage.sql.SQLiteDatabaseController;
import com.zenleren.sdk.utils.D360Logger;

public class D360DatabaseUpgradeHandler implements DatabaseUpgradeHandler {
    public static final String LOG_PREFIX = "D360DatabaseUpgradeHandler";

    @Override
    public void onUpgrade(SQLiteDatabaseController sqLiteDatabaseController, SQLiteDatabase db, int oldVersion, int newVersion) {
        D360Logger.i("[" + (LOG_PREFIX + "#onUpgrade()") + "] versions: " + oldVersion + " to " + newVersion);

        // ***************************************************************************************
        // update from 1 to 2
        if (oldVersion < 2) {
            if (oldVersion < newVersion) { // only upgrade to a higher version
                sqLiteDatabaseController.createTables(db);
            }
        }

        // ***************************************************************************************
        // update from 2 to 3
        // adds the executeAt column (delayed trigger)
        if (oldVersion < 3) {
            if (oldVersion < newVersion) { // only upgrade to a higher version
                try {
                    // Existing rows get executeAt 0, which the action queries treat as no delay.
                    db.execSQL("ALTER TABLE actions ADD COLUMN executeAt INTEGER DEFAULT 0");
                } catch (Exception e) {
                    // Any failure here, such as the column already existing, is only logged, and
                    // the following block still runs.
                    D360Logger.e("[" + (LOG_PREFIX + "#onUpgrade()") + "] There is an error while updating the SQLite database. Message: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        // ***************************************************************************************
        // update from 3 to 4
        // re-creates the tables
        if (oldVersion < 4) {
            // Only oldVersion is tested, so an upgrade from 2 to 3 also reaches this createTables
            // call.
            if (oldVersion < newVersion) { // only upgrade to a higher version
                sqLiteDatabaseController.createTables(db);
            }
        }
    }
}
