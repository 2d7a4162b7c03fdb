/*
 * Defines the schema and upgrade steps of the table of messages matching a search, along with its
 * static read, bulk-insert and update operations run through SQLiteDatabaseFacade. Reads of many
 * rows join the table with the folders table so that each result carries its folder's path. Writes
 * first pass their values through FolderTable.replaceFolderPathWithId. Bulk inserts run in one
 * transaction and can clear the table first.
 */
package de.meldalio.mail.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.UmsType;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

/**
 * This class implements the database table that holds
 * messages which match a certain search query.
 * It doesn't allow creation of multiple matching messages
 * of the same message in the same folder
 * by applying UNIQUE table constraint for the combination
 * account-msg_id-folder_path, replacing the old row on conflict.
 */

public class SearchMatchingMessagesTable
        implements Contract.Messages.SearchMatchingMessages.SearchMatchingMessagesColumns, DatabaseTable {

    private static final String TAG = SearchMatchingMessagesTable.class.getSimpleName();
    public static final String TABLE_NAME = "search_matching_messages";
    /**
     * Prefix for the column additions in onUpgrade, followed by one of the column definitions
     * below.
     */
    private static final String ALTER_TABLE_ADD_COLUMN = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN ";


    private static final String UNIQUE = "UNIQUE ";

    private static final String ON_CONFLICT_REPLACE = "ON CONFLICT REPLACE";

    /**
     * These definitions are shared by CREATE_TABLE and onUpgrade, so new and upgraded tables give
     * these columns the same types.
     */
    private static final String DEFINITION_LIST_TELEKOM_UNSUBSCRIBE = "listUnsubscribe TEXT";
    private static final String DEFINITION_HEADER_FIELDS = "headerfields TEXT";
    private static final String DEFINITION_DATE_RECEIVED = "date_received INTEGER NOT NULL";

    /**
     * folder_path holds a folders row id with cascading foreign keys, so deleting a folder or
     * changing its id removes or updates its rows when foreign keys are enabled on the connection.
     * On a duplicate account, msg_id and folder_path, REPLACE deletes the old row before inserting
     * the new one.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "(_id INTEGER PRIMARY KEY,"
            + "account TEXT NOT NULL,"
            + "msg_id TEXT NOT NULL,"
            + "unique_msg_id TEXT NOT NULL,"
            + "subject TEXT DEFAULT NULL,"
            + "body TEXT DEFAULT NULL,"
            + "body_format INTEGER DEFAULT " + MessageTextFormat.UNKNOWN.getType() + ","
            + "attachment_meta TEXT DEFAULT NULL,"
            + "size INTEGER DEFAULT 0,"
            + "seen INTEGER DEFAULT 0,"
            + "answered INTEGER DEFAULT 0,"
            + "forwarded INTEGER DEFAULT 0,"
            + "flagged INTEGER DEFAULT 0,"
            + "has_attachments INTEGER DEFAULT 0,"
            + "sender TEXT,"
            + "reply_to TEXT,"
            + "recipients TEXT,"
            + "recipients_cc TEXT,"
            + "recipients_bcc TEXT,"
            + DEFINITION_HEADER_FIELDS + ","
            + DEFINITION_LIST_TELEKOM_UNSUBSCRIBE + ","
            + "ums_type INTEGER DEFAULT " + UmsType.UNKNOWN.getType() + ","
            + "date_sent INTEGER NOT NULL,"
            + DEFINITION_DATE_RECEIVED + ","
            + "priority INTEGER DEFAULT " + Priority.NORMAL.getInternalValue() + ","
            + "folder_path INTEGER DEFAULT 0 REFERENCES folders ON DELETE CASCADE ON UPDATE CASCADE,"
            + "td_result_path_id TEXT,"
            + "td_result_check_id TEXT,"
            + "td_result_bi_flag INTEGER DEFAULT 0,"
            + "td_result_bo_flag INTEGER DEFAULT 0,"
            + "td_result_ei_flag INTEGER DEFAULT 0,"
            + "td_result_eo_flag INTEGER DEFAULT 0,"
            + "is_msg_in_progress_atm INTEGER DEFAULT 0,"
            + "searched_text TEXT,"
            + UNIQUE + "(account, msg_id, folder_path)" + ON_CONFLICT_REPLACE
            + ");";

    /*
     * Methods for querying, inserting and updating messages in the search matching messages table.
     */
    static Cursor queryOneMessage(Uri uri, String[] projection, SQLiteDatabaseFacade db) {
        // The last path segment is taken as the row id, so a uri ending in /42 selects _id = '42'.
        String messageId = uri.getLastPathSegment();
        return db.query(TABLE_NAME, projection, "_id=?", new String[]{messageId}, null, null, null);
    }

    static Cursor queryManyMessages(String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabaseFacade db) {
        // With no order given, the newest received messages come first.
        if (sortOrder == null) {
            sortOrder = "date_received DESC";
        }
        SQLiteQueryBuilderFacade queryBuilder = new SQLiteQueryBuilderFacade();
        // The subquery renames folders._id to folder_id so that it does not clash with this
        // table's _id in the join.
        String tables = "(SELECT folders._id as folder_id,folders.path FROM folders) AS folders JOIN " + SearchMatchingMessagesTable.TABLE_NAME
                + " ON folder_id = " + SearchMatchingMessagesTable.TABLE_NAME + ".folder_path";
        queryBuilder.setTables(tables);
        Cursor cursor;
        // With no projection, the fully qualified join columns are queried and the cursor is
        // wrapped in a CustomColumnsCursor given the matching short column list.
        if (projection == null) {
            cursor = queryBuilder.query(db,
                    Contract.Messages.SearchMatchingMessages.PROJECTION_SEARCH_RESULT_JOIN_FOLDERS_FQN, selection, selectionArgs, null, null, sortOrder);
            cursor = new CustomColumnsCursor(cursor, Contract.Messages.SearchMatchingMessages.PROJECTION_SEARCH_RESULT_JOIN_FOLDERS);
        } else {
            // The caller's columns are used as given against the join, which exposes folder_id and
            // path besides this table's columns.
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        }
        return cursor;
    }

    private static void insertOneMessage(SQLiteDatabaseFacade db, ContentValues values, ContentResolver resolver) {
        // insert swallows a storage-full error and returns 0, which is not checked here. Other
        // exceptions reach bulkInsertManyMessages.
        db.insert(TABLE_NAME, null, FolderTable.replaceFolderPathWithId(db, values, resolver));
    }

    static int bulkInsertManyMessages(Uri uri, ContentValues[] values, SQLiteDatabaseFacade db, ContentResolver resolver) {
        int nbOfInsertedMsgs = 0;
        db.beginTransaction();
        try {
            final String searchSettings = uri.getQueryParameter("clear-messages");
            // Only a value that parses as true, ignoring case, clears the table.
            if (searchSettings != null && Boolean.parseBoolean(searchSettings)) {
                try {
                    // A null where clause deletes every row. This runs inside the transaction, so
                    // a rollback would restore them.
                    db.delete(TABLE_NAME, null, null);
                } catch (NumberFormatException e) {
                    LogWrapper.w(TAG, "Invalid folder ID supplied.", e);
                    ApteligentManager.logHandledException(e);
                }
            }
            // The per-row catch keeps one failing row from stopping the rest. The count covers
            // insert calls that returned without throwing: with three values and one SQLException,
            // the result is 2.
            for (ContentValues value : values) {
                try {
                    insertOneMessage(db, value, resolver);
                    nbOfInsertedMsgs++;
                } catch (SQLException | net.sqlcipher.SQLException e) {
                    LogWrapper.w(TAG, "SQLException: ", e);
                    ApteligentManager.logHandledException(e);
                }
            }
            // Reached only if the loop completes. endTransaction in finally commits when marked
            // and rolls back otherwise.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return nbOfInsertedMsgs;
    }

    /**
     * Updates by row id and returns the number of changed rows, or 0 for an unknown id or full
     * storage.
     */
    static int updateOneMessage(SQLiteDatabaseFacade db, long id, ContentValues values, ContentResolver resolver) {
        String[] selectionArgs = new String[]{Long.toString(id)};
        return db.update(TABLE_NAME, FolderTable.replaceFolderPathWithId(db, values, resolver), "_id=?", selectionArgs);
    }


    @Override
    public void onCreate(SQLiteDatabaseFacade db) {
        // IF NOT EXISTS makes a repeated call harmless.
        db.execSQL(CREATE_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabaseFacade db, int oldVersion) {
        // Below version 27 the table is dropped and rebuilt with every current column, losing its
        // rows. Otherwise columns are added step by step: from 34 all three are added, from 35
        // only date_received.
        if(oldVersion < 27){
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            db.execSQL(CREATE_TABLE);
        } else {
            if (oldVersion < 35) {
                db.execSQL(ALTER_TABLE_ADD_COLUMN + DEFINITION_LIST_TELEKOM_UNSUBSCRIBE);
                db.execSQL(ALTER_TABLE_ADD_COLUMN + DEFINITION_HEADER_FIELDS);
            }
            if (oldVersion < 36) {
                // SQLite requires a non-null default when adding a NOT NULL column to an existing
                // table, so existing rows get 0.
                db.execSQL(ALTER_TABLE_ADD_COLUMN + DEFINITION_DATE_RECEIVED + " DEFAULT 0");
            }
        }
    }

    /** The message of a uri's id: see queryOneMessage. */
    public static Cursor query(Uri uri, String[] projection, SQLiteDatabaseFacade db) {
        return queryOneMessage(uri, projection, db);
    }

    /** The messages that match a selection: see queryManyMessages. */
    public static Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder,
            SQLiteDatabaseFacade db) {
        return queryManyMessages(projection, selection, selectionArgs, sortOrder, db);
    }

    /** Inserts many messages: see bulkInsertManyMessages. */
    public static int bulkInsert(Uri uri, ContentValues[] values, SQLiteDatabaseFacade db, ContentResolver resolver) {
        return bulkInsertManyMessages(uri, values, db, resolver);
    }

    /** Updates the message of a row id: see updateOneMessage. */
    public static int updateRow(SQLiteDatabaseFacade db, long id, ContentValues values, ContentResolver resolver) {
        return updateOneMessage(db, id, values, resolver);
    }
}
