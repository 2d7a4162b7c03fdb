package mail.telekom.de.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import de.meldalio.mail.database.SQLiteDatabaseFacade;

/**
 * The attachment previews of the mail list: one row for each attachment of a message (file name,
 * size, MIME type, index within the message, preview data), in the table
 * message_attachment_previews, which is created on first use.
 */
public final class AttachmentPreviewQuery {

    public static final String TABLE_NAME = "message_attachment_previews";
    public static final Uri CONTENT_URI = Uri.parse("content://de.meldalio.mail.provider/" + TABLE_NAME);

    public static final String COLUMN_MSG_ID = "msg_id";
    public static final String COLUMN_ATTACHMENT_INDEX = "preview_attachment_index";

    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + "_id INTEGER PRIMARY KEY,"
            + COLUMN_MSG_ID + " TEXT NOT NULL,"
            + COLUMN_ATTACHMENT_INDEX + " INTEGER NOT NULL DEFAULT 0,"
            + "preview_file_name TEXT,"
            + "preview_size INTEGER,"
            + "preview_mime_type TEXT,"
            + "preview_data TEXT,"
            + "UNIQUE(" + COLUMN_MSG_ID + "," + COLUMN_ATTACHMENT_INDEX + "))";

    private AttachmentPreviewQuery() {
    }

    /**
     * The preview rows of a message, by attachment index.
     */
    public static Cursor query(SQLiteDatabaseFacade db, String msgId) {
        ensureTable(db);
        return db.query(TABLE_NAME, null, COLUMN_MSG_ID + "=?", new String[]{msgId}, null, null,
                COLUMN_ATTACHMENT_INDEX + " ASC");
    }

    public static Cursor queryForMessage(SQLiteDatabaseFacade db, String msgId) {
        return query(db, msgId);
    }

    public static Cursor queryByMessageId(SQLiteDatabaseFacade db, String msgId) {
        return query(db, msgId);
    }

    /**
     * Stores the rows in one transaction; a row of the same message and index replaces the old
     * one. Observers of the previews are told afterwards.
     */
    public static void bulkInsert(SQLiteDatabaseFacade db, ContentValues[] values, ContentResolver contentResolver) {
        ensureTable(db);
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                db.insertWithOnConflict(TABLE_NAME, null, row, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (contentResolver != null) {
            contentResolver.notifyChange(CONTENT_URI, null);
        }
    }

    public static void insertAll(SQLiteDatabaseFacade db, ContentValues[] values, ContentResolver contentResolver) {
        bulkInsert(db, values, contentResolver);
    }

    /**
     * Removes the preview rows of the given messages.
     */
    public static int deleteByMessageIds(SQLiteDatabaseFacade db, List<String> msgIds) {
        if (msgIds == null || msgIds.isEmpty()) {
            return 0;
        }
        ensureTable(db);
        List<String> placeholders = new ArrayList<>();
        for (int i = 0; i < msgIds.size(); i++) {
            placeholders.add("?");
        }
        return db.delete(TABLE_NAME, COLUMN_MSG_ID + " IN (" + String.join(",", placeholders) + ")",
                msgIds.toArray(new String[0]));
    }

    private static void ensureTable(SQLiteDatabaseFacade db) {
        db.execSQL(CREATE_TABLE);
    }
}
