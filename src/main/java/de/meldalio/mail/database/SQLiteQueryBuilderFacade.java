/*
 * Holds a tables expression and runs each query through the query builder that matches the
 * facade's connection: SQLCipher's for an encrypted database, Android's otherwise.
 */
package de.meldalio.mail.database;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteQueryBuilder;

class SQLiteQueryBuilderFacade {

    /**
     * Empty until setTables is called, so callers set it before query.
     */
    private String mTables = "";


    public void setTables(String aTables) {
        mTables = aTables;
    }

    public Cursor query(SQLiteDatabaseFacade db, String[] projectionIn, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String sortOrder) {

        Cursor result = null;
        if (db.encryptedDb != null) {
            // A new builder is made for each call, so mTables is the only state shared between
            // calls.
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(mTables);
            result = queryBuilder.query(db.encryptedDb, projectionIn, selection,
                    selectionArgs, groupBy, having, sortOrder);
        } else {
            android.database.sqlite.SQLiteQueryBuilder queryBuilder = new android.database.sqlite.SQLiteQueryBuilder();
            queryBuilder.setTables(mTables);
            result = queryBuilder.query(db.db, projectionIn, selection,
                    selectionArgs, groupBy, having, sortOrder);

        }
        return result;
    }

}
