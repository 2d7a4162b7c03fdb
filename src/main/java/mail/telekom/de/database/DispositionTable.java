package mail.telekom.de.database;

import android.content.ContentValues;
import android.database.Cursor;

import de.meldalio.mail.database.SQLiteDatabaseFacade;

/**
 * The read receipts (dispositions) of an account's messages: which messages ask for one and
 * whether it was sent. The table is created on first use.
 */
public class DispositionTable {

    public static final String TABLE_NAME = "dispositions";

    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "(_id INTEGER PRIMARY KEY, msg_id TEXT NOT NULL, account TEXT NOT NULL, sent INTEGER NOT NULL DEFAULT 0,"
            + " UNIQUE(msg_id, account))";

    private boolean created;

    private void ensureTable(SQLiteDatabaseFacade db) {
        if (!created) {
            db.execSQL(CREATE_TABLE);
            created = true;
        }
    }

    /**
     * Records that the message asks for a read receipt, not yet sent.
     */
    public void saveDisposition(SQLiteDatabaseFacade db, String messageId, String account) {
        ensureTable(db);
        ContentValues values = new ContentValues();
        values.put("msg_id", messageId);
        values.put("account", account);
        values.put("sent", 0);
        db.insertWithOnConflict(TABLE_NAME, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Whether the message of the account asks for a read receipt.
     */
    public boolean isDispositionAvailable(SQLiteDatabaseFacade db, String messageId, String account) {
        return countRows(db, "msg_id = ? AND account = ?", new String[]{messageId, account}) > 0;
    }

    /**
     * Whether the read receipt of the message was sent.
     */
    public boolean isDispositionSent(SQLiteDatabaseFacade db, String messageId, String account) {
        return countRows(db, "msg_id = ? AND account = ? AND sent = 1", new String[]{messageId, account}) > 0;
    }

    /**
     * Marks the read receipt of the message as sent.
     */
    public void setDispositionSent(SQLiteDatabaseFacade db, String messageId, String account) {
        ensureTable(db);
        ContentValues values = new ContentValues();
        values.put("sent", 1);
        db.update(TABLE_NAME, values, "msg_id = ? AND account = ?", new String[]{messageId, account});
    }

    private int countRows(SQLiteDatabaseFacade db, String selection, String[] selectionArgs) {
        ensureTable(db);
        Cursor cursor = db.query(TABLE_NAME, new String[]{"_id"}, selection, selectionArgs, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
