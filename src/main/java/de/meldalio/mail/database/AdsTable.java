/*
 * Keeps the SQLite table of advertisements, whose columns reuse the inbox message column names so
 * an ad row has the same shape as an inbox row. onCreate builds the table, and onUpgrade either
 * rebuilds it or adds the date_received column, depending on the stored schema version. The static
 * query, insert, delete and update methods pass their arguments straight to SQLiteDatabaseFacade,
 * and the public wrappers only forward to the package-private ones. Inserting first runs the
 * values through FolderTable.replaceFolderPathWithId before they reach the database.
 */
package de.meldalio.mail.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.UmsType;

/**
 * In this table we store the advertisements for each account
 */
public class AdsTable implements Contract.Messages.Inbox.Columns, DatabaseTable {

    /**
     * Used as the table name in every statement here, as the default value of the source_table
     * column of each row, and as the last path segment of Contract.Ads.CONTENT_URI.
     */
    public static final String TABLE_NAME = "ads";

    /**
     * Column names come from the inbox columns, and the aliases in Contract.Ads.AdColumns point at
     * some of them, so an ad's title is stored in the sender column and its click URL in the
     * recipients column. IF NOT EXISTS makes a repeated onCreate a no-op, and source_table
     * defaults to 'ads' so rows inserted without it still record their table.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + Contract.Ads.AdColumns._ID
                    + " INTEGER PRIMARY KEY," + SOURCE_TABLE + " TEXT DEFAULT " + "'" + TABLE_NAME + "',"
                    + KEY_ACCOUNT_MD5 + " TEXT NOT NULL,"
                    + Contract.Ads.AdColumns.KEY_ID + " TEXT NOT NULL,"
                    + KEY_UNIQUE_MESSAGE_ID + " TEXT NOT NULL,"
                    + Contract.Ads.AdColumns.KEY_CONTENT + " TEXT DEFAULT NULL,"
                    + KEY_BODY + " TEXT DEFAULT NULL,"
                    + KEY_BODY_FORMAT + " INTEGER DEFAULT " + MessageTextFormat.UNKNOWN.getType() + ","
                    + Contract.Ads.AdColumns.KEY_TYPE + " TEXT DEFAULT NULL,"
                    + KEY_SIZE + " INTEGER DEFAULT 0,"
                    + KEY_SEEN + " INTEGER DEFAULT 0,"
                    + Contract.Ads.AdColumns.KEY_POSITION + " INTEGER DEFAULT 0,"
                    + KEY_FORWARD + " INTEGER DEFAULT 0,"
                    + KEY_FLAGGED + " INTEGER DEFAULT 0,"
                    + KEY_HAS_ATTACHMENTS + " INTEGER DEFAULT 0,"
                    + Contract.Ads.AdColumns.KEY_TITLE + " TEXT,"
                    + Contract.Ads.AdColumns.KEY_LOGO_URL + " TEXT,"
                    + Contract.Ads.AdColumns.KEY_CLICK_URL + " TEXT,"
                    + Contract.Ads.AdColumns.KEY_CLICK_URL_UNION_SELECTION_PLACEHOLDER + " TEXT,"
                    + KEY_RECIPIENTS_BCC + " TEXT,"
                    + KEY_UMS_TYPE + " INTEGER DEFAULT " + UmsType.UNKNOWN.getType() + ","
                    + KEY_DATE_SENT + " INTEGER NOT NULL,"
                    + KEY_DATE_RECEIVED + " INTEGER NOT NULL,"
                    + KEY_PRIORITY + " INTEGER DEFAULT " + Priority.NORMAL.getInternalValue() + ","
                    + KEY_FOLDER_PATH_REFERENCE_ID + " INTEGER DEFAULT 1,"
                    + KEY_TD_RESULT_PATH_ID + " TEXT,"
                    + KEY_TD_RESULT_CHECK_ID + " TEXT,"
                    + KEY_TD_RESULT_BI_FLAG + " INTEGER DEFAULT 0,"
                    + KEY_TD_RESULT_BO_FLAG + " INTEGER DEFAULT 0,"
                    + KEY_TD_RESULT_EI_FLAG + " INTEGER DEFAULT 0,"
                    + KEY_TD_RESULT_EO_FLAG + " INTEGER DEFAULT 0,"
                    + KEY_IS_IN_PROCESS_ATM + " INTEGER DEFAULT 0"
                    + ")";

    /**
     * Run only from onUpgrade for schemas older than 27; all stored ads are lost and the table is
     * rebuilt.
     */
    private static final String DROP_TABLE =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /* Definition of the date_received column, added on upgrade */
    private static final String DEFINITION_DATE_RECEIVED =
            KEY_DATE_RECEIVED + " INTEGER NOT NULL DEFAULT 0";

    /**
     * SQLite rejects ADD COLUMN for a NOT NULL column without a non-null default, so existing rows
     * receive 0 here, while a freshly created table has no default for this column.
     */
    private static final String ADD_COLUMN_DATE_RECEIVED =
            "ALTER TABLE " + TABLE_NAME
                    + " ADD COLUMN " + DEFINITION_DATE_RECEIVED;


    /**
     * A null column list returns every column; groupBy and having stay null.
     */
    static Cursor queryAds(SQLiteDatabaseFacade database, String selection,
                           String[] selectionArgs, String sortOrder) {
        return database.query(TABLE_NAME, null, selection, selectionArgs, null, null, sortOrder);
    }

    static long insertOneAd(SQLiteDatabaseFacade database, ContentValues contentValues,
                            ContentResolver contentResolver) {
        // The returned values, not the argument passed in, are what get inserted, so the
        // folder-path replacement must run before the insert.
        contentValues = FolderTable.replaceFolderPathWithId(database, contentValues, contentResolver);
        return database.insert(TABLE_NAME, null, contentValues);
    }

    static int deleteAds(SQLiteDatabaseFacade database, String selection, String[] selectionArgs) {
        return database.delete(TABLE_NAME, selection, selectionArgs);
    }

    static int updateAd(SQLiteDatabaseFacade database, String where, String[] selectionArgs, ContentValues cv) {
        return database.update(TABLE_NAME, cv, where, selectionArgs);
    }

    @Override
    public void onCreate(SQLiteDatabaseFacade database) {
        database.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabaseFacade database, int oldVersion) {
        // Worked cases: oldVersion 20 drops and recreates the table, whose create statement
        // already has date_received, so no ALTER follows; 30 only adds the column; 36 or later
        // changes nothing. The else-if keeps the ALTER from running after a rebuild, where the
        // column would already exist.
        if (oldVersion < 27) {
            database.execSQL(DROP_TABLE);
            onCreate(database);
        } else if (oldVersion < 36) {
            database.execSQL(ADD_COLUMN_DATE_RECEIVED);
        }
    }

    /** The ads that match a selection: see queryAds. */
    public static Cursor query(SQLiteDatabaseFacade database, String selection, String[] selectionArgs, String sortOrder) {
        return queryAds(database, selection, selectionArgs, sortOrder);
    }

    /** Inserts one ad: see insertOneAd. */
    public static long insertRow(SQLiteDatabaseFacade database, ContentValues contentValues, ContentResolver contentResolver) {
        return insertOneAd(database, contentValues, contentResolver);
    }

    /** Deletes the ads that match a selection: see deleteAds. */
    public static int delete(SQLiteDatabaseFacade database, String selection, String[] selectionArgs) {
        return deleteAds(database, selection, selectionArgs);
    }

    /** Updates the ads that match a selection: see updateAd. */
    public static int update(SQLiteDatabaseFacade database, String where, String[] selectionArgs, ContentValues cv) {
        return updateAd(database, where, selectionArgs, cv);
    }
}
