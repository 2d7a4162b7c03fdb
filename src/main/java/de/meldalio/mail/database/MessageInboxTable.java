/*
 * Keeps received messages in the messages_inbox table and gives callers static calls to query,
 * insert, update and batch-write them. A message is keyed by account, remote msg_id and folder row
 * id. Writes pass their values through FolderTable.replaceFolderPathWithId before they reach the
 * table, and lookups turn a folder path into its row id with FolderTable.getIdByFolderPath. The
 * batch call runs in one transaction: it may first delete all or part of a folder's rows, then
 * checks whether each message exists to choose between insert and update. DatabaseOpener calls
 * onCreate and onUpgrade to build and migrate the table.
 */
package de.meldalio.mail.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.UmsType;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageInboxTable implements Contract.Messages.Inbox.Columns, DatabaseTable {

    /**
     * Prefix for every added column; onCreate uses it for preview_text and onUpgrade for the
     * columns that later versions introduced.
     */
    private static final String ALTER_TABLE_ADD_COLUMN = "ALTER TABLE messages_inbox ADD COLUMN ";
    private static final String ON_CONFLICT_REPLACE = "ON CONFLICT REPLACE";
    private static final String UNIQUE = "UNIQUE";
    private static final String TAG = MessageInboxTable.class.getSimpleName();
    private static final String INDEX_FOLDER_PATH = "index_folderpath";
    /**
     * IF NOT EXISTS lets this statement run again without failing. The index covers the
     * folder_path filter and join that the queries and deletes below use.
     */
    private static final String CREATE_INDEX_FOLDER_PATH = "CREATE INDEX IF NOT EXISTS " + INDEX_FOLDER_PATH + " ON messages_inbox(folder_path);";
    public static final String TABLE_NAME = "messages_inbox";
    /**
     * These definitions are shared by CREATE_TABLE and onUpgrade, so a new table and an upgraded
     * table declare headerfields and listUnsubscribe the same way.
     */
    private static final String DEFINITION_HEADER_FIELDS = "headerfields TEXT";
    private static final String DEFINITION_LIST_TELEKOM_UNSUBSCRIBE = "listUnsubscribe TEXT";
    // an added NOT NULL column needs a non-null default
    private static final String DEFINITION_DATE_RECEIVED = "date_received INTEGER NOT NULL DEFAULT 0";

    /**
     * source_table defaults to the table's name, and the drafts union in MessageOutboxTable
     * selects it to tell inbox rows from outbox rows. With UNIQUE plus ON CONFLICT REPLACE,
     * inserting an existing account, msg_id and folder_path triple deletes the old row and stores
     * the new one instead of failing. folder_path holds a folder row id. The cascade deletes or
     * renumbers a folder's messages along with the folder once DatabaseOpener.onOpen has switched
     * foreign keys on.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    BaseColumns._ID + " INTEGER PRIMARY KEY," +
                    "source_table TEXT DEFAULT '" + TABLE_NAME + "'," +
                    "account TEXT NOT NULL," +
                    "msg_id TEXT NOT NULL," +
                    "unique_msg_id TEXT NOT NULL," +
                    "subject TEXT DEFAULT NULL," +
                    "body TEXT DEFAULT NULL," +
                    "body_format INTEGER DEFAULT " + MessageTextFormat.UNKNOWN.getType() + "," +
                    "attachment_meta TEXT DEFAULT NULL," +
                    "size INTEGER DEFAULT 0," +
                    "seen INTEGER DEFAULT 0," +
                    "answered INTEGER DEFAULT 0," +
                    "forwarded INTEGER DEFAULT 0," +
                    "flagged INTEGER DEFAULT 0," +
                    "has_attachments INTEGER DEFAULT 0," +
                    "sender TEXT," +
                    "reply_to TEXT," +
                    "recipients TEXT," +
                    "recipients_cc TEXT," +
                    "recipients_bcc TEXT," +
                    "ums_type INTEGER DEFAULT " + UmsType.UNKNOWN.getType() + "," +
                    "date_sent INTEGER NOT NULL," +
                    "date_received INTEGER NOT NULL," +
                    "priority INTEGER DEFAULT "
                    + Priority.NORMAL.getInternalValue() + "," +
                    "folder_path INTEGER DEFAULT 0"
                    + " REFERENCES folders ON DELETE CASCADE ON UPDATE CASCADE," +
                    "td_result_path_id TEXT," +
                    "td_result_check_id TEXT," +
                    "td_result_ei_flag INTEGER DEFAULT 0, " +
                    "td_result_eo_flag INTEGER DEFAULT 0, " +
                    "td_result_bi_flag INTEGER DEFAULT 0, " +
                    "td_result_bo_flag INTEGER DEFAULT 0, " +
                    "is_msg_in_progress_atm INTEGER DEFAULT 0, " +
                    DEFINITION_HEADER_FIELDS + "," +
                    DEFINITION_LIST_TELEKOM_UNSUBSCRIBE + "," +
                    UNIQUE + " ( " +
                    "account, " +
                    "msg_id, " +
                    "folder_path" +

                    " ) " + ON_CONFLICT_REPLACE +
                    ");";

    /**
     * Queries the message whose local id is the last path segment of the uri.
     */
    static Cursor queryOneMessage(final Uri uri, final String[] projection,
            final SQLiteDatabaseFacade db) {

        // The id is the uri's last segment, so a uri ending in /42 selects the row with _id 42; a
        // non-numeric segment matches no row.
        return db.query(TABLE_NAME, projection, BaseColumns._ID + "=?",
                new String[] { uri.getLastPathSegment() }, null, null, null);

    }

    /**
     * Lists inbox messages, optionally limited to the folders named by repeated folder_path query
     * parameters. selection, selectionArgs and sortOrder are passed on unchanged, except that a
     * sort order is supplied when none is given.
     */
    static Cursor queryManyMessages(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder,
            SQLiteDatabaseFacade db) {

        if (sortOrder == null) {
            // Newest received first when the caller gives no order. The name stays unambiguous in
            // the join, since the folder subquery exposes only _id.
            sortOrder = "date_received DESC";
        }

        Cursor result;

        // Returns every value of a repeated parameter, so
        // folder_path=INBOX&folder_path=INBOX%2FSent yields INBOX and INBOX/Sent.
        List<String> folders = uri.getQueryParameters("folder_path");

        // without folder parameters the table is queried directly
        if (folders == null || folders.isEmpty()) {
            result = db.query(MessageInboxTable.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        }
        // otherwise the messages are joined with the folders whose paths were supplied
        else {
            SQLiteQueryBuilderFacade queryBuilder = new SQLiteQueryBuilderFacade();
            // For INBOX and INBOX/Sent the join source reads ( SELECT folders._id FROM folders
            // WHERE path IN ('INBOX','INBOX/Sent') ) AS p JOIN messages_inbox ON
            // p._id=messages_inbox.folder_path, so only messages of folders with those paths
            // remain.
            StringBuilder queryTables =
                    new StringBuilder()
                            .append("( SELECT ").append("folders").append(".").append(BaseColumns._ID)
                            .append(" FROM ")
                            .append("folders")
                            .append(" WHERE ").append("path")
                            .append(" IN (");
            for (int i = 0; i < folders.size(); i++) {
                // Each path is written in as a quoted SQL literal with inner single quotes
                // doubled, because the builder receives no bound arguments for these paths.
                queryTables.append(DatabaseUtils.sqlEscapeString(folders.get(i)));
                // A comma goes between items but not after the last one.
                if (i < folders.size() - 1) {
                    queryTables.append(",");
                }
            }
            queryTables.append(") ) AS p");
            queryTables.append(" JOIN ").append(TABLE_NAME).append(" ON ").append("p").append(".").append(BaseColumns._ID).append("=").append(TABLE_NAME).append(".").append("folder_path");
            queryBuilder.setTables(queryTables.toString());

            String[] innerProjection;
            if (projection != null) {
                // p and messages_inbox both have an _id column, so unqualified names could be
                // ambiguous; the caller's names get the table prefix here.
                innerProjection = getCorrectProjection(projection, true);
            }
            else {
                // Without a projection, the join selects the contract's fully qualified message
                // list columns.
                innerProjection = Contract.Messages.Inbox.PROJECTION_MESSAGE_LIST_FQN;
            }

            Cursor innerQueryResult =
                    queryBuilder.query(db, innerProjection, selection, selectionArgs, null, null, sortOrder);

            // The joined cursor is handed to CustomColumnsCursor together with the caller's
            // original, unprefixed projection, which may be null.
            result = new CustomColumnsCursor(
                    innerQueryResult, projection
            );
        }

        return result;
    }

    /**
     * Prefixes each column that does not already start with messages_inbox, so subject and
     * messages_inbox._id become messages_inbox.subject and messages_inbox._id. With enhanceSubject
     * false, a column ending in subject is also cut to 100 characters as
     * substr(messages_inbox.subject,1,100). The only caller in this class passes true.
     */
    private static String[] getCorrectProjection(String[] projection, boolean enhanceSubject) {
        String[] result = new String[projection.length];
        for (int i = 0; i < projection.length; i++) {
            String col = projection[i];

            // A null entry is not prefixed.
            if (col != null && !col.startsWith((TABLE_NAME))) {
                result[i] = TABLE_NAME + "." + col;
            }
            else {
                result[i] = col;
            }

            if (!enhanceSubject && result[i].endsWith("subject")) {
                result[i] = "substr(" + result[i] + ",1,100)";
            }
        }
        return result;
    }

    /**
     * returns true if the message exists in the given account and folder
     */
    private static boolean existsByMessageId(final SQLiteDatabaseFacade db, final String account, final String msgId,
            String folderPath) {
        // Stays false for a null msgId, when no row matches, and when reading the cursor fails.
        boolean result = false;

        if (msgId != null) {
            // The folder path becomes the folder's row id, which is the value folder_path actually
            // stores. It is passed as text because query arguments are strings.
            String folderID = Long.toString(FolderTable.getIdByFolderPath(db, account, folderPath));
            // SELECT EXISTS returns one row holding 1 or 0, so the check reads column 0 of the
            // first row.
            final String query =
                    "SELECT EXISTS ( SELECT * FROM " + MessageInboxTable.TABLE_NAME + " WHERE account =? AND msg_id =? AND folder_path" +
                            " =? LIMIT 1 );";
            final Cursor cursor = db.rawQuery(query, new String[] { account, msgId, folderID });
            try {
                int exists;
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        exists = cursor.getInt(0);
                        if (exists == 1) {
                            result = true;
                        }
                    }
                } catch (Exception e) {
                    // A read error is logged and passed to logHandledException. The result stays
                    // false, so the batch caller inserts the message.
                    LogWrapper.e(TAG, "Exception can be ignored", e);
                    ApteligentManager.logHandledException(e);
                }
            } finally {
                // The cursor is closed on every path, including after a caught exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * returns the local message database id or -1
     */
    static long getIdByMessageId(final SQLiteDatabaseFacade db, final String account, final String msgId, String folderPath) {
        // -1 stands for a null msgId, no matching row, or a failed read.
        long result = -1L;

        if (msgId != null) {
            // Matches msg_id and the folder's row id; the account only resolves the folder path to
            // that id. The limit "1" returns the first match.
            final Cursor cursor =
                    db.query(TABLE_NAME, new String[] { BaseColumns._ID }, "msg_id = ? AND folder_path=?",
                            new String[] { msgId, Long.toString(FolderTable.getIdByFolderPath(db, account, folderPath)) }, null, null, null, "1");
            try {
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    }
                } catch (Exception e) {
                    LogWrapper.e(TAG, "Exception can be ignored", e);
                    ApteligentManager.logHandledException(e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * inserts a message into inbox
     */
    static long insertOneMessage(final SQLiteDatabaseFacade db, final ContentValues initialValues, ContentResolver resolver) {
        // insertOrThrow raises an SQLException when the row cannot be stored, and the batch loop
        // catches that per message.
        return db.insertOrThrow(TABLE_NAME, null, FolderTable.replaceFolderPathWithId(db, initialValues, resolver));
    }

    /**
     * Writes a batch of messages in one transaction and returns how many were inserted or updated.
     * A message whose write throws an SQLException is skipped and not counted, while the others
     * still commit; for example, three values where one exists and one fails give 2.
     */
    static int bulkInsertOrUpdateManyMessages(Uri uri,
            final ContentValues[] content,
            final SQLiteDatabaseFacade db, ContentResolver resolver) {
        int inserted = 0;

        // The optional deletes and all writes share this transaction, so they commit together.
        db.beginTransaction();

        try {
            // clear-messages-in-folder=7 deletes every message of folder row 7 before the writes.
            // A negative id is ignored, and a non-numeric id is logged and skipped.
            String folderIdStr = uri.getQueryParameter("clear-messages-in-folder");
            if (folderIdStr != null) {
                try {
                    long folderId = Long.parseLong(folderIdStr);
                    if (folderId >= 0L) {
                        clearAllInFolder(db, folderId, null);
                    }
                } catch (NumberFormatException e) {
                    LogWrapper.w(TAG, "Invalid folder ID supplied.");
                    ApteligentManager.logHandledException(e);
                }
            }
            // clear-messages-delta-in-folder=7 keeps only those messages of folder 7 whose msg_id
            // occurs in this batch. For msg_ids A and B it deletes folder 7's other rows, and A
            // and B are then written. If both parameters are given, both run in this order.
            folderIdStr = uri.getQueryParameter("clear-messages-delta-in-folder");
            if (folderIdStr != null) {
                try {
                    long folderId = Long.parseLong(folderIdStr);
                    if (folderId >= 0L) {
                        List<String> messageIds = new ArrayList<>(content.length);
                        for (ContentValues contentValues : content) {
                            String messageId = contentValues.getAsString("msg_id");
                            // Values without msg_id add nothing to the keep list.
                            if (messageId != null) {
                                messageIds.add(messageId);
                            }
                        }
                        clearAllInFolder(db, folderId, messageIds.toArray(new String[messageIds.size()]));
                    }
                } catch (NumberFormatException e) {
                    LogWrapper.w(TAG, "Invalid folder ID supplied.");
                    ApteligentManager.logHandledException(e);
                }
            }

            for (final ContentValues cv : content) {
                final String account = cv.getAsString("account");
                final String messageId = cv.getAsString("msg_id");
                final String folderPath = cv.getAsString("folder_path");

                try {
                    // Existence is checked per account, msg_id and folder, and both branches count
                    // the message as written.
                    if (!existsByMessageId(db, account, messageId, folderPath)) {
                        insertOneMessage(db, cv, resolver);
                        inserted += 1;
                    }
                    else {
                        updateOneMessage(db, messageId, cv, resolver);
                        inserted += 1;
                    }
                } catch (final SQLException | net.sqlcipher.SQLException e) {
                    LogWrapper.e(TAG, "Error occurred: " + e);
                    ApteligentManager.logHandledException(e);
                }
            }

            // Reached only when no uncaught exception left the loop. Without this call,
            // endTransaction rolls back the deletes and writes.
            db.setTransactionSuccessful();

        } finally {
            // endTransaction is skipped when the database has been closed in the meantime.
            if (db.isOpen())
                db.endTransaction();
        }

        return inserted;
    }

    /**
     * Updates the row for messageId in the folder and account named in cv. It removes _id and
     * msg_id from the caller's cv, changing that object, so neither id can be overwritten.
     * folder_path and account must stay in cv, because the where clause reads them from the mapped
     * values.
     */
    private static void updateOneMessage(final SQLiteDatabaseFacade db, final String messageId, final ContentValues cv, ContentResolver resolver) {

        // do not allow local message id or remote message id to be overwritten
        cv.remove(BaseColumns._ID);
        cv.remove("msg_id");

        ContentValues updateValues = FolderTable.replaceFolderPathWithId(db, cv, resolver);

        db.update(TABLE_NAME, updateValues, "msg_id=? AND folder_path =? AND account =?", new String[] { messageId, updateValues.getAsString("folder_path"),
                        updateValues.getAsString("account") });
    }

    /**
     * Updates by local row id and returns the number of rows changed, 0 for an unknown id. Like
     * the other update, it strips _id and msg_id from the caller's values.
     */
    static int updateOneMessage(final SQLiteDatabaseFacade db, final long id, final ContentValues cv, ContentResolver resolver) {
        // do not allow local message id or remote message id to be overwritten
        cv.remove(BaseColumns._ID);
        cv.remove("msg_id");

        return db.update(TABLE_NAME, FolderTable.replaceFolderPathWithId(db, cv, resolver), BaseColumns._ID + "=?",
                new String[] { Long.toString(id) });
    }


    /**
     * Deletes all messages in a given folder, except from keeping messages that have ids contained in 'exceptWith' parameter.
     *
     * @param db
     * @param folderId
     * @param exceptWith message ids to keep
     */
    private static void clearAllInFolder(final SQLiteDatabaseFacade db, final long folderId, final String[] exceptWith) {
        // Runs in its own transaction; when the batch calls it, this transaction sits inside the
        // batch's transaction.
        db.beginTransaction();
        try {
            String selection;
            String[] selectionArgs;

            // A null exceptWith deletes the whole folder.
            if (exceptWith == null) {
                selection = "folder_path=?";
                selectionArgs = new String[] {Long.toString(folderId)};
            }
            else {
                // Uses one placeholder per kept id: for folder 7 and ids A, B the selection is
                // folder_path=? AND msg_id NOT IN (?,?) with the arguments 7, A, B.
                String[] placeholders = new String[exceptWith.length];
                Arrays.fill(placeholders, "?");

                selection = "folder_path=? AND msg_id NOT IN (" + TextUtils.join(",", placeholders) + ")";
                selectionArgs = new String[1 + exceptWith.length];
                selectionArgs[0] = Long.toString(folderId);
                // The kept ids follow the folder id, in the same order as the placeholders.
                System.arraycopy(exceptWith, 0, selectionArgs, 1, exceptWith.length);
            }
            db.delete(TABLE_NAME, selection, selectionArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(final SQLiteDatabaseFacade db) {
        db.execSQL(CREATE_TABLE);
        // The message list and the search store each message's preview text here, and the list
        // rows read it.
        db.execSQL(ALTER_TABLE_ADD_COLUMN + "preview_text TEXT");
        db.execSQL(CREATE_INDEX_FOLDER_PATH);
    }

    @Override
    public void onUpgrade(final SQLiteDatabaseFacade db, final int oldVersion) {
        // A table older than version 27 is dropped with its index and rebuilt, which loses its
        // rows. A newer table keeps its rows and only gets its missing columns added.
        if (oldVersion < DatabaseOpener.DATABASE_THIRD_PARTY_VERSION) {
            db.execSQL("DROP INDEX IF EXISTS " + INDEX_FOLDER_PATH);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        } else {
            // The checks are independent, so every step an old version lacks runs in turn: from
            // version 32 all three columns are added, from 35 only date_received.
            if (oldVersion < DatabaseOpener.DATABASE_MESSAGE_WITH_LIST_UNSUBSCRIBE2) {
                db.execSQL(ALTER_TABLE_ADD_COLUMN + DEFINITION_HEADER_FIELDS);
            }
            if (oldVersion < DatabaseOpener.DATABASE_MESSAGE_WITH_LIST_UNSUBSCRIBE3) {
                db.execSQL(ALTER_TABLE_ADD_COLUMN + DEFINITION_LIST_TELEKOM_UNSUBSCRIBE);
            }
            if (oldVersion < DatabaseOpener.DATABASE_MESSAGE_WITH_DATE_RECEIVED) {
                db.execSQL(ALTER_TABLE_ADD_COLUMN + DEFINITION_DATE_RECEIVED);
            }
        }

    }

    /** The message of a uri's id: see queryOneMessage. */
    public static Cursor query(Uri uri, String[] projection, SQLiteDatabaseFacade db) {
        return queryOneMessage(uri, projection, db);
    }

    /** The messages that match a selection: see queryManyMessages. */
    public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, SQLiteDatabaseFacade db) {
        return queryManyMessages(uri, projection, selection, selectionArgs, sortOrder, db);
    }

    /** The row id of an account's message in a folder: see getIdByMessageId. */
    public static long findId(SQLiteDatabaseFacade db, String account, String msgId, String folderPath) {
        return getIdByMessageId(db, account, msgId, folderPath);
    }

    /** Inserts one message: see insertOneMessage. */
    public static long insertRow(SQLiteDatabaseFacade db, ContentValues values, ContentResolver resolver) {
        return insertOneMessage(db, values, resolver);
    }

    /** Inserts or updates many messages: see bulkInsertOrUpdateManyMessages. */
    public static int bulkInsert(Uri uri, ContentValues[] values, SQLiteDatabaseFacade db, ContentResolver resolver) {
        return bulkInsertOrUpdateManyMessages(uri, values, db, resolver);
    }

    /** Updates the message of a row id: see updateOneMessage. */
    public static int updateRow(SQLiteDatabaseFacade db, long id, ContentValues values, ContentResolver resolver) {
        return updateOneMessage(db, id, values, resolver);
    }

    /** Updates the message of a message id: see updateOneMessage. */
    public static void updateMessage(SQLiteDatabaseFacade db, String messageId, ContentValues values, ContentResolver resolver) {
        updateOneMessage(db, messageId, values, resolver);
    }

    /** Updates the message of a message id, as the search stores its previews. */
    public static void update(SQLiteDatabaseFacade db, String messageId, ContentValues values, ContentResolver resolver) {
        // Takes the same path as updateMessage, including removing _id and msg_id from values.
        updateOneMessage(db, messageId, values, resolver);
    }
}
