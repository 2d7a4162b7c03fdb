/*
 * Base for table access classes: a subclass supplies tableName and allColumns and converts rows to
 * models and back, while this class runs the SQLite queries through the shared SQLHelper. Each
 * operation first checks that the helper and its database exist. When they do not, it returns a
 * neutral result (null, 0, false or an empty list) instead of failing. Writes go through insert,
 * update and delete keyed on the "id" column. Reads go through findOne, findAll and getCount,
 * which all hand rows to cursorToModel.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;

import de.d360.android.sdk.v2.storage.SQLHelper;
import de.d360.android.sdk.v2.storage.db.SQLHelpersManager;
import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Base for all sql table related classes
 */
public abstract class AbstractDataSource
{
    /**
     * Points to database opener & handler for all classes which extend the {@link AbstractDataSource}
     */
    protected SQLHelper sqlHelper;

    /**
     * Names for table columns
     */
    protected String[] allColumns;

    /**
     * Table name
     */
    protected String tableName;

    ////////////////////////////////////////// BASE CONSTRUCTORS //////////////////////////////////////////

    /**
     * Uses the default SQL helper
     */
    protected AbstractDataSource()
    {
        // The helper is looked up by the name "defaultSQLHelper". Every query method checks
        // sqlHelper for null before use, so a missing helper yields empty results rather than an
        // exception.
        this.sqlHelper = SQLHelpersManager.getInstance().getHelper("defaultSQLHelper");
    }

    protected AbstractDataSource(SQLHelper helper)
    {
        this.sqlHelper = helper;
    }


    /**
     * The id is passed as a bound parameter string, so for example id 42 queries "id =? " with
     * {"42"}. The result is null when no row matches.
     */
    public synchronized AbstractModel getById(long id) {
        return findOne("id =? ", new String[]{Long.toString(id)});
    }

    protected synchronized AbstractModel findOne(String where, String[] params) {
        return findOne(where, params, null);
    }

    /**
     * The limit "1" returns at most one row. With orderBy set, it is the first row in that order.
     * Without orderBy, the row chosen is whichever SQLite returns first.
     */
    protected synchronized AbstractModel findOne(String where, String[] params, String orderBy)
    {
        AbstractModel model = null;
        Cursor cursor = null;

        if (sqlHelper != null && sqlHelper.getDatabase() != null)
        {
            cursor = sqlHelper.getDatabase().query(
                tableName,
                allColumns,
                where,
                params,
                null,
                null,
                orderBy,
                "1"
            );
        }

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                model = cursorToModel(cursor);
            }

            cursor.close();
        }

        if (model != null)
        {
            D360Logger.i("(AbstractDataSource#get()) " + "model: " + model.toString());
        }

        return model;
    }

    /**
     * Reads the stored row back by its new id, so the caller gets the assigned id and any column
     * defaults. If insert fails it returns -1, and with no database insertID stays 0. The lookup
     * then uses that value.
     */
    protected AbstractModel insert(ContentValues contentValues)
    {
        long insertID = 0;

        if (sqlHelper != null && sqlHelper.getDatabase() != null)
        {
            insertID = sqlHelper.getDatabase().insert(
                tableName, null, contentValues
            );
        }

        return getById(insertID);
    }

    /**
     * Returns the number of rows removed. This is 0 for a null model, a missing database or an id
     * with no row.
     */
    public synchronized int delete(AbstractModel model) {

        int deleted = 0;

        if (sqlHelper != null && sqlHelper.getDatabase() != null && null != model)
        {
            deleted = sqlHelper.getDatabase().delete(
                    tableName,
                    "id=?", new String[]{Long.toString(model.getId())}
            );
        }

        return deleted;
    }

    /**
     * Succeeds only when exactly one row with the model's id was changed. A null model, a missing
     * database or an absent id gives false.
     */
    public synchronized boolean update(AbstractModel model)
    {
        int recordCount = 0;

        if (null != model)
        {
            ContentValues contentValues = modelToContentValues(model);

            if (sqlHelper != null && sqlHelper.getDatabase() != null)
            {
                recordCount = sqlHelper.getDatabase().update(
                    tableName,
                    contentValues,
                    "id=?", new String[]{Long.toString(model.getId())}
                );
            }
        }

        return (1 == recordCount);
    }

    public ArrayList<? extends AbstractModel> findAll(String where, String[] args, String orderBy, int limit) {
        return findAll(where, args, orderBy, 0, limit);
    }

    /**
     * A limit of 0 means no LIMIT clause at all, and offset is then ignored. Locale.US keeps the
     * formatted numbers in ASCII digits for SQL.
     */
    public ArrayList<? extends AbstractModel> findAll(String where, String[] args, String orderBy, int offset, int limit)
    {
        Cursor cursor = null;
        ArrayList<AbstractModel> models = new ArrayList<AbstractModel>();

        // offset counts pages of "limit" rows
        String limitClause = null;
        if (0 != limit) {
            if (0 != offset) {
                // Offset counts pages, not rows. For example, limit 10 with offset 2 gives
                // "20,10", which skips 20 rows and returns rows 21 to 30.
                limitClause = String.format(Locale.US, "%d,%d", limit * offset, limit);
            } else {
                limitClause = Integer.toString(limit);
            }
        }

        if (sqlHelper != null && sqlHelper.getDatabase() != null)
        {
            cursor = sqlHelper.getDatabase().query(
                    tableName,
                    allColumns,
                    where,
                    args,
                    null,
                    null,
                    orderBy,
                    limitClause
            );
        }

        if (cursor != null)
        {
            // Rows for which cursorToModel returns null are skipped, so the list can be shorter
            // than the number of rows matched.
            while (cursor.moveToNext())
            {
                AbstractModel model = cursorToModel(cursor);
                if (null != model)
                {
                    models.add(model);
                }
            }
            cursor.close();
        }

        return models;
    }

    public int getCount(String where, String[] args)
    {
        Cursor cursor = null;
        int count = 0;

        if (sqlHelper != null && sqlHelper.getDatabase() != null)
        {
            // Selects count(*) with the same where clause and arguments. The count stays 0 when
            // the database is unavailable.
            cursor = sqlHelper.getDatabase().query(
                tableName,
                new String[]{"count(*)"},
                where,
                args,
                null,
                null,
                null,
                null
            );
        }

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                count = cursor.getInt(0);
            }

            cursor.close();
        }

        return count;
    }

    /**
     * Converts a Cursor into a AbstractModel
     *
     * @param cursor Cursor which should be converted
     * @return the converted Model
     */
    abstract protected AbstractModel cursorToModel(Cursor cursor);

    /**
     * Converts a Model into ContentValues
     * @param model Model which should be converted
     * @return The converted ContentValues
     */
    abstract protected ContentValues modelToContentValues(AbstractModel model);
}
