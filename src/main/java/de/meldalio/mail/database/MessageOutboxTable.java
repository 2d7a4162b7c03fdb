/*
 * Keeps rows of the messages_outbox table, including drafts flagged by is_draft, and offers static
 * calls to create, upgrade, query, insert and update them. Rows are addressed by their local _id.
 * Unlike the inbox table, there is no unique key and no folder id mapping, so values reach the
 * table as given. queryAllDraftMessages merges an account's draft-folder messages from
 * messages_inbox with the outbox rows flagged as drafts into one cursor with matching columns.
 * DatabaseOpener calls onCreate and onUpgrade.
 */
package de.meldalio.mail.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.BaseColumns;

import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.OutboxMessage;
import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.UmsType;

public class MessageOutboxTable implements Contract.Messages.Outbox.Columns, DatabaseTable {

    /**
     * The default of error_sending_from_spica; queryAllDraftMessages also selects it as that
     * column's value for inbox drafts.
     */
    public static final String MESSAGE_CLEAN_STATUS = "cleanstatus";
    public static final String TABLE_NAME = "messages_outbox";

    /**
     * date_sent defaults to the current Unix time in seconds from strftime('%s','now').
     * SOURCE_TABLE is in capitals, but SQLite column names ignore case, so it is the source_table
     * the drafts union reads; it defaults to the table name. With no unique key, every insert adds
     * a new row.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    BaseColumns._ID + " INTEGER PRIMARY KEY, " +
                    "account TEXT NOT NULL," +
                    "SOURCE_TABLE TEXT DEFAULT '" + TABLE_NAME + "'," +
                    "subject TEXT DEFAULT NULL," +
                    "body TEXT DEFAULT NULL," +
                    "body_format INTEGER DEFAULT " + MessageTextFormat.HTML.getType() + "," +
                    "has_attachments INTEGER DEFAULT 0," +
                    "sender TEXT," +
                    "reply_to TEXT," +
                    "recipients TEXT," +
                    "recipients_cc TEXT," +
                    "recipients_bcc TEXT," +
                    "ums_type INTEGER DEFAULT " + UmsType.EMAIL.getType() + "," +
                    "date_sent INTEGER DEFAULT (strftime('%s','now'))," +
                    "priority INTEGER DEFAULT " + Priority.NORMAL.getInternalValue() + "," +
                    "send_type INTEGER DEFAULT " + OutboxMessage.OutboxMessageType.SEND_TYPE_NORMAL.ordinal() + "," +
                    "folder_path_ref TEXT," +
                    "msg_id_ref TEXT," +
                    "KEY_FOLDER_PATH_DRAFT_REF TEXT, " +
                    "KEY_FOLDER_ID_DRAFT_REF TEXT, " +
                    "compose_attachemts_json TEXT," +
                    "attachment_meta TEXT," +
                    "error_sending_from_spica TEXT default '" + MESSAGE_CLEAN_STATUS + "'," +
                    "sending_tries_counter INTEGER DEFAULT 0," +
                    "is_draft INTEGER DEFAULT 0," +
                    "msg_id TEXT, " +
                    "folder_path TEXT, " +
                    "unique_msg_id TEXT " +
                    ");";

    private static final String AS = " AS ";

    @Override
    public void onCreate(final SQLiteDatabaseFacade db) {
        // IF NOT EXISTS leaves an existing table and its rows untouched.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * The method for updating the MessageOutboxTable.
     * 
     * Below DATABASE_BEFORE_THIRD_PARTY_VERSION the alpha launch version gets the missing columns added,
     * every other version gets the table dropped and created again.
     *
     * @param messageOutboxDatabase
     */
    @Override
    public void onUpgrade(final SQLiteDatabaseFacade messageOutboxDatabase, final int initialDatabaseVersion) {
        // From version 26 on, the table is left as it is.
        if (initialDatabaseVersion < DatabaseOpener.DATABASE_BEFORE_THIRD_PARTY_VERSION) {
            // A version 4 table is altered in place and keeps its rows; any other version below
            // 26, such as 25, is dropped and created again.
            switch (initialDatabaseVersion) {
                case DatabaseOpener.DATABASE_ALPHA_LAUNCH_VERSION:
                    handleUpdateAlphaVersionDatabase(messageOutboxDatabase);
                    break;
                default:
                    handleUpdateDefaultVersionDatabase(messageOutboxDatabase);
                    break;
            }
        }
    }

    /**
     * Adds seven columns to a version 4 table and keeps its rows. SQLite accepts ADD without
     * COLUMN, and existing rows get NULL or the column default.
     */
    private void handleUpdateAlphaVersionDatabase(final SQLiteDatabaseFacade messageOutboxDatabase) {
        messageOutboxDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + "SOURCE_TABLE" + " TEXT DEFAULT " + "'" + TABLE_NAME + "'");
        messageOutboxDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + "is_draft" + " INTEGER DEFAULT 0");
        messageOutboxDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + "msg_id" + " TEXT");
        messageOutboxDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + "folder_path" + " TEXT");
        messageOutboxDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "  + "unique_msg_id"  + " TEXT");
        messageOutboxDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "  + "KEY_FOLDER_PATH_DRAFT_REF"  + " TEXT ");
        messageOutboxDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD "  + "KEY_FOLDER_ID_DRAFT_REF"  + " TEXT ");
    }

    /**
     * Drops the messages_outbox table and creates it again.
     * 
     * @param messageOutboxDatabase
     */
    private void handleUpdateDefaultVersionDatabase(final SQLiteDatabaseFacade messageOutboxDatabase) {
        // Existing outbox rows are lost, and the table is created with the current definition.
        messageOutboxDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
        messageOutboxDatabase.execSQL(CREATE_TABLE);
    }

    static Cursor queryOneMessage(final Uri uri, final String[] projection,
            final SQLiteDatabaseFacade db) {

        // A uri ending in /12 selects the row with _id 12.
        return db.query(MessageOutboxTable.TABLE_NAME, projection, BaseColumns._ID + "=?",
                new String[] { uri.getLastPathSegment() }, null, null, null);

    }

    static Cursor queryManyMessages(final String[] projection,
            final String selection,
            final String[] selectionArgs,
            String sortOrder,
            final SQLiteDatabaseFacade messageOutboxDatabase) {

        // Selection, arguments and sort order go to the table unchanged; with a null sortOrder no
        // order is requested.
        return messageOutboxDatabase.query(MessageOutboxTable.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    static long insertMessage(final SQLiteDatabaseFacade db, final ContentValues initialValues) {
        // The values are stored as given, with no folder path mapping.
        return db.insert(MessageOutboxTable.TABLE_NAME, null, initialValues);
    }

    /**
     * Updates a message by its local id
     */
    static int updateOneMessage(final SQLiteDatabaseFacade db, final long id, final ContentValues cv) {
        // The values are copied into a new ContentValues before the update, so the caller's object
        // is left as it was. _id is not removed here, unlike in the inbox table.
        return db.update(MessageOutboxTable.TABLE_NAME, new ContentValues(cv), BaseColumns._ID + "=?",
                new String[] { Long.toString(id) });
    }

    /**
     * Delivers a cursor to all drafts of an account. The cursor is filled with the messages of the drafts folder
     * in the inbox table as well as the drafts from the outbox table.
     *
     * @param projection not applied; the cursor holds all columns of the query
     * @param db
     * @param account
     * @return
     */
    static Cursor queryAllDraftMessages(final String[] projection,
            final SQLiteDatabaseFacade db,
            final String account) {

        // account as an escaped SQL string literal
        final String quotedAccount = DatabaseUtils.sqlEscapeString(String.valueOf(account));

        //@formatter:off
        StringBuilder queryBuffer = new StringBuilder()
                .append("SELECT source_table,messages_inbox._id AS _id ,messages_inbox.account,msg_id,unique_msg_id,sender,recipients,subject,date_sent,seen,priority,answered,forwarded,has_attachments,")
                .append("td_result_path_id,td_result_check_id,td_result_eo_flag,td_result_ei_flag,td_result_bo_flag,td_result_bi_flag,folder_path,reply_to,is_msg_in_progress_atm,")
                .append("1 AS is_draft,'" + MESSAGE_CLEAN_STATUS + "' AS error_sending_from_spica,0 AS sending_tries_counter")
                .append(" FROM ").append(MessageInboxTable.TABLE_NAME)
                .append(" LEFT JOIN folders ON messages_inbox.folder_path = folders._id")
                .append(" WHERE folders.path ='INBOX/Drafts' ")
                .append(" AND msg_id NOT IN (SELECT msg_id FROM " + MessageOutboxTable.TABLE_NAME + " WHERE is_draft = 1 AND msg_id IS NOT NULL)")
                .append(" AND is_msg_in_progress_atm = 0")
                .append(" AND messages_inbox.account = ").append(quotedAccount)
                .append(" AND folders.account = ").append(quotedAccount)

                .append(" UNION ")

                // columns in the same order as in the select above
                .append("SELECT SOURCE_TABLE AS source_table,messages_outbox. _id AS _id ,messages_outbox. account AS account , NULL AS msg_id, NULL AS unique_msg_id,")
                .append("messages_outbox. sender AS sender,messages_outbox. recipients AS recipients,messages_outbox. subject AS subject,messages_outbox. date_sent AS date_sent,")
                .append(" 1 AS seen, 0 AS priority, 0 AS answered, 0 AS forwarded,")
                .append("messages_outbox. has_attachments AS has_attachments, NULL AS td_result_check_id, NULL AS td_result_path_id,")
                .append(" 0 AS td_result_bo_flag, 0 AS td_result_bi_flag, 0 AS td_result_eo_flag, 0 AS td_result_ei_flag, 'VIRTUAL/Drafts' AS folder_path,")
                .append("messages_outbox. reply_to AS reply_to, 0 AS is_msg_in_progress_atm,")
                .append("messages_outbox. is_draft AS is_draft,messages_outbox. error_sending_from_spica AS error_sending_from_spica,messages_outbox. sending_tries_counter AS sending_tries_counter")
                .append(" FROM ").append(MessageOutboxTable.TABLE_NAME)
                .append(" WHERE messages_outbox. is_draft = 1 AND messages_outbox. account = ").append(quotedAccount)
                .append(" ORDER BY date_sent DESC");
        //@formatter:on

        Cursor cursor = db.rawQuery(queryBuffer.toString(), null);

        // The cursor holds the inbox rows of the account's INBOX/Drafts folder that are not in
        // progress and have no outbox draft with the same msg_id, plus the account's outbox
        // drafts. The subquery skips NULL msg_ids, because one NULL there would make NOT IN never
        // true. UNION pairs the two selects' columns by position, fills columns an outbox row
        // lacks with constants such as 'VIRTUAL/Drafts' for folder_path, drops duplicate rows, and
        // sorts the whole result newest date_sent first. A null account is quoted as the text
        // 'null'.
        return cursor;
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

    /** An account's drafts: see queryAllDraftMessages. */
    public static Cursor queryDrafts(String[] projection, SQLiteDatabaseFacade db, String account) {
        return queryAllDraftMessages(projection, db, account);
    }

    /** Inserts one message: see insertMessage. */
    public static long insertRow(SQLiteDatabaseFacade db, ContentValues values) {
        return insertMessage(db, values);
    }

    /** Updates the message of a row id: see updateOneMessage. */
    public static int updateRow(SQLiteDatabaseFacade db, long id, ContentValues values) {
        return updateOneMessage(db, id, values);
    }
}
