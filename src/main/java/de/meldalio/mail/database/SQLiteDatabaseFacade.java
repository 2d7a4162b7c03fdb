/*
 * Wraps one open database, either a SQLCipher encrypted one or a plain Android one, and forwards
 * each query, write and transaction call to it, using the encrypted connection whenever it is set.
 * A caught SQLCipher SQLiteException is logged and passed to logHandledException. Most methods
 * then swallow it and return a neutral value (a null cursor or 0), while beginTransaction,
 * endTransaction and insertOrThrow rethrow it. insert and update catch only the storage-full
 * exception and also post a MessageEvent on the default EventBus. The two connection fields are
 * package-visible so SQLiteQueryBuilderFacade can choose the matching query builder.
 */
package de.meldalio.mail.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.emma.activities.MainActivity;
import mail.telekom.de.model.events.MessageEvent;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteFullException;

import org.greenrobot.eventbus.EventBus;

public class SQLiteDatabaseFacade {

    private static final String TAG = SQLiteDatabaseFacade.class.getSimpleName();
    /**
     * Logged with this text for every caught exception, whatever its cause, not only for
     * storage-full ones.
     */
    private static final String DATABASE_OPERATION_FAILED_STORAGE = "Database operation failed due to the storage being full.";
    /**
     * Action string carried by the MessageEvent that insert and update post when storage is full.
     */
    public static final String EVENT_ACTION = "event_action_storage_full";
    /**
     * EventBus.getDefault returns the process-wide bus, so every facade posts to the same
     * subscribers.
     */
    private final EventBus bus = EventBus.getDefault();
    /**
     * Each constructor sets exactly one of these two fields, and every method tests encryptedDb
     * first and only otherwise uses db.
     */
    SQLiteDatabase db;
    net.sqlcipher.database.SQLiteDatabase encryptedDb;


    public SQLiteDatabaseFacade(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabaseFacade(net.sqlcipher.database.SQLiteDatabase encryptedDb) {
        this.encryptedDb = encryptedDb;
    }

    /**
     * The transaction methods pair as begin, mark successful, end. A caught SQLCipher exception is
     * logged and reported; begin and end then rethrow it, while mark successful continues as if the
     * step had succeeded.
     */
    public void beginTransaction() {
        try {
            if (encryptedDb != null) {
                encryptedDb.beginTransaction();
            } else {
                db.beginTransaction();
            }
        } catch (SQLiteException e) {
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
            throw e;
        }
    }

    public void setTransactionSuccessful() {
        try {
            if (encryptedDb != null) {
                encryptedDb.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (SQLiteException e) {
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
        }
    }

    public void endTransaction() {
        try {
            if (encryptedDb != null) {
                encryptedDb.endTransaction();
            } else {
                db.endTransaction();
            }
        } catch (SQLiteException e) {
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
            throw e;
        }
    }

    /**
     * Returns null instead of a cursor when the query threw, so callers must check for null before
     * reading.
     */
    public Cursor rawQuery(String s, String[] strings) {
        Cursor cursor = null;
        try {
            if (encryptedDb != null) {
                cursor = encryptedDb.rawQuery(s, strings);
            } else {
                cursor = db.rawQuery(s, strings);
            }
        } catch (SQLiteException e) {
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
        }
        return cursor;
    }

    /**
     * The error is swallowed, so a failing statement shows only in the log. Sequences of calls,
     * such as the steps in SearchMatchingMessagesTable.onUpgrade, carry on with the next
     * statement.
     */
    public void execSQL(String s) {
        try {
            if (encryptedDb != null) {
                encryptedDb.execSQL(s);
            } else {
                db.execSQL(s);
            }
        } catch (SQLiteException e) {
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
        }
    }

    /**
     * A caught exception is logged and reported, then rethrown to the caller.
     */
    public long insertOrThrow(String s, String s1, ContentValues contentValues) {
        long result = 0;
        try {
            if (encryptedDb != null) {
                result = encryptedDb.insertOrThrow(s, s1, contentValues);
            } else {
                result = db.insertOrThrow(s, s1, contentValues);
            }
        } catch (SQLiteException e) {
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
            throw e;
        }
        return result;
    }

    /**
     * Returns 0 on failure, which a caller cannot tell apart from a delete that matched no rows.
     */
    public int delete(String s, String s1, String[] strings) {
        int deletedItems = 0;
        try {
            if (encryptedDb != null) {
                deletedItems = encryptedDb.delete(s, s1, strings);
            } else {
                deletedItems = db.delete(s, s1, strings);
            }

        } catch (SQLiteException e) {
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
        }
        return deletedItems;
    }

    /**
     * Only SQLiteFullException is caught here, so other SQLCipher errors reach the caller. When
     * storage is full, the event is posted, the error is logged and 0 is returned.
     */
    public int update(String s, ContentValues contentValues, String s1, String[] strings) {
        int updatedItems = 0;
        try {
            if (encryptedDb!= null) {
                updatedItems = encryptedDb.update(s, contentValues, s1, strings);
            } else {
                updatedItems = db.update(s, contentValues, s1, strings);
            }

        } catch (SQLiteFullException e) {
            // The event names MainActivity's class string as its target and carries EVENT_ACTION
            // as its action.
            bus.post(MessageEvent.failureWithoutError(MainActivity.class.toString(), EVENT_ACTION));
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
        }
        return updatedItems;
    }

    /**
     * The arguments follow the Android query order: table, columns, selection, selection args,
     * group by, having and order by. Returns null on failure.
     */
    public Cursor query(String s, String[] strings, String s1, String[] strings1, String s2, String s3, String s4) {
        Cursor cursor = null;
        try {
            if (encryptedDb != null) {
                cursor = encryptedDb.query(s, strings, s1, strings1, s2, s3, s4);
            } else {
                cursor = db.query(s, strings, s1, strings1, s2, s3, s4);
            }
        } catch (SQLiteException e) {
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
        }
        return cursor;
    }

    /**
     * The conflict algorithm i is passed on unchanged. Returns 0 when the call threw.
     */
    public long insertWithOnConflict(String s, String s1, ContentValues contentValues, int i) {
        long insertedItems = 0;
        try {
            if (encryptedDb != null) {
                insertedItems = encryptedDb.insertWithOnConflict(s, s1, contentValues, i);
            } else {
                insertedItems = db.insertWithOnConflict(s, s1, contentValues, i);
            }
        } catch (SQLiteException e) {
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
        }
        return insertedItems;
    }

    /**
     * Same as the seven-argument query, with s5 passed as the limit clause.
     */
    public Cursor query(String s, String[] strings, String s1, String[] strings1, String s2, String s3, String s4, String s5) {
        Cursor cursor = null;
        try {
            if (encryptedDb != null) {
                cursor = encryptedDb.query(s, strings, s1, strings1, s2, s3, s4, s5);
            } else {
                cursor = db.query(s, strings, s1, strings1, s2, s3, s4, s5);
            }
        } catch (SQLiteException e) {
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
        }
        return cursor;
    }

    /**
     * Handles errors like update: only the storage-full case is caught, an event is posted, and 0
     * is returned in place of the new row id.
     */
    public long insert(String s, String s1, ContentValues contentValues) {
        long insertedItems = 0;
        try {
            if (encryptedDb != null) {
                insertedItems = encryptedDb.insert(s, s1, contentValues);
            } else {
                insertedItems = db.insert(s, s1, contentValues);
            }
        } catch (SQLiteFullException e) {
            bus.post(MessageEvent.failureWithoutError(MainActivity.class.toString(), EVENT_ACTION));
            LogWrapper.e(TAG, DATABASE_OPERATION_FAILED_STORAGE, e);
            ApteligentManager.logHandledException(e);
        }
        return insertedItems;
    }

    /**
     * Has no exception handling and reads the state straight from whichever connection is set.
     */
    public boolean isOpen() {
        boolean isOpen = false;
        if (encryptedDb != null) {
            isOpen = encryptedDb.isOpen();
        } else {
            isOpen = db.isOpen();
        }
        return isOpen;
    }

    public boolean isReadOnly() {
        boolean isReadOnly = false;
        if (encryptedDb != null) {
            isReadOnly = encryptedDb.isReadOnly();
        } else {
            isReadOnly = db.isReadOnly();
        }
        return isReadOnly;
    }

}
