/*
 * Create, read, update, delete and upsert for one SQLite table, on whichever database setDatabase
 * bound. Subclasses name the table, while column names and the null-column hack are set through
 * chainable setters. Writes take the entity's ContentValues; create and upsert write the returned
 * row id back and return null on failure. Reads build one entity per row through its no-argument
 * constructor and fill it from the cursor. With no database bound, create and upsert return the
 * entity untouched, update returns null, delete returns 0 and reads return empty results.
 */
package com.zenleren.sdk.storage.sql.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class AbstractGateway {

    public static final String LOG_TAG = "AbstractGateway";
    /**
     * Left null, query returns every column of the table.
     */
    public String[] mColumnsNames;
    public SQLiteDatabase mDatabase;

    /**
     * Passed to insert and replace; only matters when the ContentValues are empty.
     */
    public String mNullColumnHack = null;

    /**
     * getContentValues is called more than once here, so a subclass must return equivalent values
     * each time; a returned row id of 42 sets the entity's id to 42.
     */
    public AbstractEntity create (AbstractEntity entity) {

        if (null != getDatabase() && null != entity && null != entity.getContentValues()) {

            long rowId = -1;

            try {
                rowId = getDatabase().insertOrThrow(getTableName(), getNullColumnHack(), entity.getContentValues());
            } catch (SQLException ex) {
                D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#create()] Error saving the record");
                D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#create()] Entity dump: " + entity.toString());
                D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#create()] Exception message: " + ex.getMessage());
                ex.printStackTrace();
            }

            if (-1 == rowId) {
                D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#create()] Error occurred while saving the DB record");
                entity = null;
            } else {
                entity.setId(rowId);
            }
        }

        return entity;
    }

    /**
     * Uses the table it is given, not getTableName; a null where clause deletes every row.
     */
    public int delete(String table, String where, String[] whereArgs) {
        int count = 0;

        if (null != getDatabase()) {
            count = getDatabase().delete(table, where, whereArgs);
        }

        return count;
    }

    /**
     * A query rejected with IllegalArgumentException yields an empty list; rows whose entity
     * cannot be built, or whose fillWithCursor throws, are skipped while the remaining rows are
     * still returned.
     */
    public ArrayList<? extends AbstractEntity> findAll (String where, String[] whereArgs, String groupBy, String having, String orderBy, String limit, Class<? extends AbstractEntity> clazz) {
        ArrayList<AbstractEntity> result = new ArrayList<AbstractEntity>();

        if (null != getDatabase()) {
            Cursor cursor = null;

            try {
                cursor = getDatabase().query(getTableName(), getColumnsNames(), where, whereArgs, groupBy, having, orderBy, limit);
            } catch (IllegalArgumentException ex) {
                D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#findAll()] IllegalArgumentException: " + ex.getMessage());
                ex.printStackTrace();
            }

            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // A new instance per row, so entities in the list never share state.
                    AbstractEntity entity = getEntityInstance(clazz);

                    if (null != entity) {
                        try {
                            entity.fillWithCursor(cursor);
                            result.add(entity);
                        } catch (Exception ignored) {
                            D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#findAll()] Can't query the DB for where statement: " + where + " with arguments: " + Arrays.toString(whereArgs) + " from table: " + getTableName());
                        }
                    }
                }

                // Closed once every row has been read.
                cursor.close();
            }
        }

        return result;
    }

    public AbstractEntity findOne (String where, String[] whereArgs, String groupBy, String having, String orderBy, Class<? extends AbstractEntity> clazz) {
        // The limit of "1" keeps at most one row; null is returned when none matches or when that
        // row failed to fill.
        ArrayList<? extends AbstractEntity> result = findAll(where, whereArgs, groupBy, having, orderBy, "1", clazz);

        if (null != result && 1 == result.size()) {
            return result.get(0);
        }

        return null;
    }

    public String[] getColumnsNames() {
        return mColumnsNames;
    }

    public SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    /**
     * Returns null, after logging, when the class has no accessible no-argument constructor.
     */
    public AbstractEntity getEntityInstance (Class<? extends AbstractEntity> clazz) {
        AbstractEntity entity = null;

        try {
            entity = clazz.newInstance();
        } catch (InstantiationException ex) {
            D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#getEntityInstance()] Can't instantiate the entity instance. Message: " + ex.getMessage());
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#getEntityInstance()] Illegal attempt to instantiate the entity instance. Message: " + ex.getMessage());
            ex.printStackTrace();
        }

        return entity;
    }

    public abstract String getTableName();

    public String getNullColumnHack () {
        return mNullColumnHack;
    }

    public AbstractGateway setColumnsNames(String[] columnsNames) {
        mColumnsNames = columnsNames;
        return this;
    }

    public AbstractGateway setDatabase(SQLiteDatabase database) {
        mDatabase = database;
        return this;
    }

    public AbstractGateway setNullColumnHack(String nullColumnHack) {
        this.mNullColumnHack = nullColumnHack;
        return this;
    }

    /**
     * Returns the entity only when at least one row changed, and its id is left as it was; a null
     * where clause updates every row.
     */
    public AbstractEntity update (AbstractEntity entity, String where, String[] whereArgs) {

        int rowsUpdated = 0;

        if (null != entity && null != getDatabase()) {
            ContentValues contentValues = entity.getContentValues();
            rowsUpdated = getDatabase().update(getTableName(), contentValues, where, whereArgs);
        }

        if (rowsUpdated <= 0) {
            entity = null;
        }

        return entity;
    }

    /**
     * Like create, but a row that clashes on a unique constraint is replaced instead of failing,
     * and the id written back is the row id that replaceOrThrow returned.
     */
    public AbstractEntity upsert (AbstractEntity entity) {
        if (null != getDatabase() && null != entity && null != entity.getContentValues()) {

            long rowId = -1;

            try {
                rowId = getDatabase().replaceOrThrow(getTableName(), getNullColumnHack(), entity.getContentValues());
            } catch (SQLException ex) {
                D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#upsert()] Error saving the record");
                D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#upsert()] Entity dump: " + entity.toString());
                D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#upsert()] Exception message: " + ex.getMessage());
                ex.printStackTrace();
            }

            // Logged before the check, so failures show -1 here as well.
            D360Logger.d("[" + AbstractGateway.class.getSimpleName() + "#upsert()] rowId: " + rowId);

            if (-1 == rowId) {
                D360Logger.e("[" + AbstractGateway.class.getSimpleName() + "#upsert()] Error occurred while saving the DB record");
                entity = null;
            } else {
                entity.setId(rowId);
            }
        }

        return entity;
    }
}
