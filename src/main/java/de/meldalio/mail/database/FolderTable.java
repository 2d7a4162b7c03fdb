/*
 * Stores mail folders per account in the folders table and links parent and child folders in the
 * folder_hierarchy table. It creates and upgrades the schema, queries and deletes folders, and
 * inserts or updates folders by (account, path). A write looks up the row's id by path, then
 * updates or inserts it. It then walks the JSON "subfolders" tree recursively, linking each newly
 * inserted child to its parent. makeSortKey fills folder_sort, whose "1", "2" and "3" prefixes
 * group the inbox, special subfolders and all other folders. The first onCreate or onUpgrade on an
 * instance seeds default folders per account, then drops the context.
 */
package de.meldalio.mail.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.database.DatabaseUtilsCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.dagger.ObjectGraphConsumer;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.model.authentication.EmmaAccount;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.FolderList;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;
import de.meldalio.mail.util.StringUtils;

import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteException;

public class FolderTable implements ObjectGraphConsumer, Contract.Folders.Columns, Contract.Folders.Hierarchy.Columns,
        DatabaseTable {
    public static final String TABLE_NAME = "folders";
    static final String TABLE_NAME_HIERARCHY = "folder_hierarchy";
    private static final String INDEX_NAME_PATH = "index_folder_path";
    private static final String INDEX_NAME_SORT = "index_folder_sort";
    private static final String TRIGGER_ON_DELETE_FOLDER_HIERARCHY = "trigger_on_delete_folder_hierarchy";
    private static final String UNIQUE = "UNIQUE";
    private static final String ON_CONFLICT_ABORT = "ON CONFLICT ABORT";

    /**
     * The (account, path) constraint aborts a second row with the same path for one account, so
     * insertOrThrow fails on duplicates; the writers look up the existing id by path first for
     * that reason.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS folders(_id INTEGER PRIMARY KEY,account TEXT NOT NULL,name TEXT,path TEXT NOT NULL,unread_count INTEGER DEFAULT 0,total_count INTEGER DEFAULT 0,timestamp INTEGER DEFAULT 0,hierarchy_level INTEGER DEFAULT 0,can_hold_messages INTEGER DEFAULT 1,folder_type INTEGER DEFAULT 0,folder_sort TEXT, UNIQUE ( account, path ) ON CONFLICT ABORT);";

    private static final String CREATE_INDEX_PATH = "CREATE UNIQUE INDEX IF NOT EXISTS index_folder_path ON folders(account, path);";

    /**
     * Unique per account, so two paths whose sort keys are equal cannot both be stored where this
     * index exists; only onUpgrade creates it.
     */
    private static final String CREATE_INDEX_SORT = "CREATE UNIQUE INDEX IF NOT EXISTS index_folder_sort ON folders(account, folder_sort);";

    /**
     * The composite primary key stores each parent/child link once; the cascades act only when
     * SQLite foreign key enforcement is on for the connection.
     */
    private static final String CREATE_TABLE_HIERARCHY = "CREATE TABLE IF NOT EXISTS folder_hierarchy(parent INTEGER NOT NULL REFERENCES folders(_id) ON DELETE CASCADE ON UPDATE CASCADE,child INTEGER NOT NULL REFERENCES folders(_id) ON DELETE CASCADE ON UPDATE CASCADE,PRIMARY KEY (parent, child));";

    /**
     * Removing a link row also deletes the child folder it pointed to.
     */
    private static final String CREATE_TRIGGER_ON_DELETE_FOLDER_HIERARCHY = "CREATE TRIGGER IF NOT EXISTS trigger_on_delete_folder_hierarchy AFTER DELETE ON folder_hierarchy BEGIN DELETE FROM folders WHERE _id = old.child; END;";

    private static final String TAG = FolderTable.class.getSimpleName();

    /**
     * Flag marking a Telekom folder; inbox subfolders carrying it are sorted
     * together with the other folders instead of below the inbox.
     */
    public static final long FLAG_IS_TELEKOM = 0x40000000;

    /**
     * Sorts before the "2" and "3" keys, so the inbox and its ordinary subfolders come first in
     * string order.
     */
    private static final String INBOX_SOTING_KEY = "1INBOX";
    private static final String OTHER_SORT_KEY_PREFIX = "3";

    /**
     * Created lazily on the first insertOrUpdateFolder call and shared by all later calls.
     */
    private static Gson gson;

    private Context context;
    /**
     * Stays 25 unless onUpgrade records a lower version, so seeding after onCreate takes the
     * all-accounts path.
     */
    private int oldVersion = 25;
    private final EmmaAccountManager emmaAccountManager;

    public FolderTable(Context context, EmmaAccountManager emmaAccountManager) {
        this.context = context;
        this.emmaAccountManager = emmaAccountManager;
    }

    /**
     * The last URI segment is bound as the _id argument, so ".../42" selects the row with _id 42.
     */
    static Cursor queryOneFolder(Uri uri, String[] projection, String sortOrder, SQLiteDatabaseFacade db) {
        String id = uri.getLastPathSegment();
        String query = "_id=?";
        String[] queryArgs = new String[]{id};
        return db.query(TABLE_NAME, projection, query, queryArgs, null, null, sortOrder);
    }

    /**
     * selectionArgs[0] must be the account hash, since the outbox count binds it; a null or empty
     * array fails here.
     */
    static Cursor queryManyFolders(String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabaseFacade db) {
        final Cursor outboxCheckCursor = db.rawQuery("SELECT COUNT(*) FROM messages_outbox WHERE is_draft= 0 AND account = ?", new String[]{selectionArgs[0]});

        if (outboxCheckCursor != null) {
            // OUTBOX is hidden only when the count query returns a row with a value of zero or
            // less; if there is no first row, it stays visible.
            if (outboxCheckCursor.moveToFirst() && outboxCheckCursor.getInt(0) <= 0) {
                selection = DatabaseUtilsCompat.concatenateWhere(selection, "path != 'OUTBOX'");
            }

            outboxCheckCursor.close();
        }
        // This path is excluded from every list result, whatever the caller's selection.
        selection = DatabaseUtilsCompat.concatenateWhere(selection, "path != 'INBOX/SprachBox'");
        return db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder != null ? sortOrder : Contract.Folders.DEFAULT_SORT_ORDER);
    }

    static Cursor queryHierarchy(String[] projection, String selection, String[] selectionArgs, SQLiteDatabaseFacade db) {
        return db.query(TABLE_NAME_HIERARCHY, projection, selection, selectionArgs, null, null, null);
    }

    /**
     * Returns -1 when no row matches; insertOrUpdateFolder treats any id above -1 as existing.
     */
    private static long findIdByPath(SQLiteDatabaseFacade db, String emmaUserHash, String path) {
        Cursor cursor = db.query(TABLE_NAME, new String[]{"_id"}, "path =? AND account =?", new String[]{path, emmaUserHash}, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Creates a minimal row with only path, account and a sort key for type 0; name stays null and
     * the counts take their column defaults.
     */
    private static long insertByPath(SQLiteDatabaseFacade db, String emmaUserHash, String path) {
        final ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("account", emmaUserHash);
        values.put("folder_sort", makeSortKey(path, 0L));

        return db.insertOrThrow(TABLE_NAME, null, values);
    }

    /**
     * The account and path in values pick the row; with no match the id is -1 and the overload
     * inserts.
     */
    static long insertOrUpdateFolder(SQLiteDatabaseFacade db, ContentValues values) {
        String path = values.getAsString("path");
        final long id = findIdByPath(db, values.getAsString("account"), path);

        return insertOrUpdateFolder(db, id, values);
    }

    /**
     * The subfolder JSON is parsed before the transaction starts; a missing "subfolders" string
     * gives a null list, so no subfolders are walked. Any exception ends the transaction without
     * the success mark and reaches the caller.
     */
    static long insertOrUpdateFolder(SQLiteDatabaseFacade db, long id, ContentValues values) {
        if (gson == null) {
            gson = new Gson();
        }
        FolderList subfolders = gson.fromJson(values.getAsString("subfolders"), FolderList.class);
        String folderAccountHash = values.getAsString("account");

        try {
            db.beginTransaction();
            if (id > -1) {
                updateFolder(db, folderAccountHash, id, values);
            } else {
                id = insertFolder(db, values);
            }
            final long folderId = id;

            insertOrUpdateSubFolders(db, folderAccountHash, folderId, subfolders);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return id;
    }

    private static void updateFolder(SQLiteDatabaseFacade db, String folderAccountHash, long id, ContentValues values) {
        // Only a row with both this id and this account changes; the count is only logged, so a
        // mismatch updates nothing and inserts nothing.
        int totalUpdatedRows = db.update(TABLE_NAME, getWriteableContentValues(values), "_id =? AND account =?", new String[]{Long.toString(id), folderAccountHash});
        LogWrapper.d("DB_DUMP", "====================> Updated " + totalUpdatedRows
                + " folders for Path:" + values.getAsString("path")
                + "[Unread: " + values.getAsInteger("unread_count") + " , DB_ID: " + Long.toString(id)
                + "] triggered by User :" + folderAccountHash
                );
    }

    private static long insertFolder(SQLiteDatabaseFacade db, ContentValues values) {
        // Throws on a duplicate (account, path) or a missing path or account, because both columns
        // are NOT NULL.
        return db.insertOrThrow(TABLE_NAME, null, getWriteableContentValues(values));
    }

    /**
     * Counts every row processed, whether it was updated or newly inserted.
     */
    static int bulkInsertManyFolders(ContentValues[] contentValues, SQLiteDatabaseFacade db) {
        int inserted = 0;
        db.beginTransaction();
        try {
            // A row that throws SQLException is logged, the whole batch is rolled back and 0 is
            // returned.
            for (ContentValues values : contentValues) {
                try {
                    insertOrUpdateFolder(db, values);
                    inserted++;
                } catch (SQLException ex) {
                    LogWrapper.w(TAG, "bulkInsert " + TABLE_NAME + ".", ex);
                    ApteligentManager.logHandledException(ex);
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }


        return inserted;
    }

    /**
     * Existing subfolders get their counts, name, level, flag and account refreshed, but not path,
     * sort key, type or hierarchy link. New ones are inserted and linked to parentId. In both
     * cases the walk recurses into the folder's own subfolders with that folder's id.
     */
    private static void insertOrUpdateSubFolders(SQLiteDatabaseFacade db, String emmaUserHash, long parentId, FolderList subFolders) {
        if (subFolders == null || subFolders.isEmpty()) {
            return;
        }
        final ContentValues parentIdValues = new ContentValues();
        // Reused for every subfolder; the clear() at the top of each pass keeps one folder's keys
        // from leaking into the next row.
        final ContentValues updateValues = new ContentValues();

        parentIdValues.put("parent", parentId);
        db.beginTransaction();
        try {
            for (int i = 0; i < subFolders.size(); i++) {
                updateValues.clear();
                final Folder folder = subFolders.get(i);
                // The lookup uses the caller's account hash, while the written account column
                // comes from the folder itself.
                final long folderId = findIdByPath(db, emmaUserHash, folder.getFolderPath().getPath());
                if (folderId != -1) {
                    db.beginTransaction();
                    try {
                        updateValues.put("name", folder.getName());
                        updateValues.put("hierarchy_level", folder.getHierarchyLevel());
                        updateValues.put("timestamp", folder.getTimestamp());
                        updateValues.put("unread_count", folder.getUnseenCount());
                        updateValues.put("total_count", folder.getTotalCount());
                        updateValues.put("can_hold_messages", folder.canHoldMessages());
                        updateValues.put("account", folder.getAccountHash());
                        try {
                            db.update(TABLE_NAME, updateValues, "_id=?", new String[]{Long.toString(folderId)});
                        } catch (SQLException e) {
                            LogWrapper.e(TAG, "update " + folder.getFolderPath().getPath(), e);
                            // Rethrown so the enclosing transactions get no success mark and the
                            // caller sees the failure.
                            throw e;
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    long id = -1;
                    db.beginTransaction();
                    try {
                        String folderPath = folder.getFolderPath().getPath();
                        updateValues.put("path", folderPath);
                        updateValues.put("folder_sort", makeSortKey(folderPath, 0L));
                        updateValues.put("name", folder.getName());
                        updateValues.put("hierarchy_level", folder.getHierarchyLevel());
                        updateValues.put("timestamp", folder.getTimestamp());
                        updateValues.put("unread_count", folder.getUnseenCount());
                        updateValues.put("total_count", folder.getTotalCount());
                        updateValues.put("can_hold_messages", folder.canHoldMessages());
                        updateValues.put("account", folder.getAccountHash());
                        updateValues.put("folder_type", folder.getType());

                        // If this insert throws, the link and the recursion below never run and
                        // the exception leaves the method.
                        id = db.insertOrThrow(TABLE_NAME, null, updateValues);
                        db.beginTransaction();
                        try {
                            parentIdValues.put("child", id);
                            // CONFLICT_IGNORE skips a link that already exists for this parent and
                            // child instead of failing.
                            db.insertWithOnConflict(TABLE_NAME_HIERARCHY, null, parentIdValues, SQLiteDatabase.CONFLICT_IGNORE);
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    insertOrUpdateSubFolders(db, emmaUserHash, id, folder.getSubFolders());
                    // Skips the recursion below, which would use folderId, still -1 for a new
                    // folder.
                    continue;
                }
                insertOrUpdateSubFolders(db, emmaUserHash, folderId, folder.getSubFolders());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Predefined undeletable paths are ANDed onto every selection. For paths A and B the clause is
     * "path NOT IN ('A','B')". On SQLException the error is logged and 0 is returned.
     */
    static int deleteFolder(SQLiteDatabaseFacade db, String selection, String[] selectionArgs) {
        StringBuilder builder = new StringBuilder();
        builder.append("path").append(" NOT IN (");
        boolean first = true;

        for (String path : FolderPath.getUndeletablePaths()) {
            if (first) {
                first = false;
            } else {
                builder.append(',');
            }
            builder.append('\'').append(path).append('\'');
        }
        // concatenateWhere ANDs the caller's selection with this clause, or uses the clause alone
        // when the selection is empty.
        selection = DatabaseUtilsCompat.concatenateWhere(selection, builder.append(")").toString());
        int deleted = 0;
        db.beginTransaction();
        try {
            deleted = db.delete(TABLE_NAME, selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            LogWrapper.e(TAG, ex.getLocalizedMessage(), ex);
            ApteligentManager.logHandledException(ex);
        } finally {
            db.endTransaction();
        }
        return deleted;
    }

    static int deleteFolder(SQLiteDatabaseFacade db, long id) {
        return deleteFolder(db, "_id=?", new String[]{Long.toString(id)});
    }

    /**
     * Copies only known table columns, so "subfolders" and other keys never reach the update or
     * insert. Keys missing from values leave those columns untouched on update.
     */
    private static ContentValues getWriteableContentValues(ContentValues values) {
        final ContentValues writeable = new ContentValues();

        if (values.containsKey("path")) {
            writeable.put("path", values.getAsString("path"));
        }
        if (values.containsKey("folder_sort")) {
            writeable.put("folder_sort", values.getAsString("folder_sort"));
        }
        if (values.containsKey("name")) {
            writeable.put("name", values.getAsString("name"));
        }
        if (values.containsKey("hierarchy_level")) {
            writeable.put("hierarchy_level", values.getAsInteger("hierarchy_level"));
        }

        if (values.containsKey("timestamp")) {
            writeable.put("timestamp", values.getAsLong("timestamp"));
        }
        if (values.containsKey("total_count")) {
            writeable.put("total_count", values.getAsInteger("total_count"));
        }
        if (values.containsKey("unread_count")) {
            writeable.put("unread_count", values.getAsInteger("unread_count"));
        }
        if (values.containsKey("account")) {
            writeable.put("account", values.getAsString("account"));
        }
        if (values.containsKey("can_hold_messages")) {
            writeable.put("can_hold_messages", values.getAsInteger("can_hold_messages"));
        }

        if (values.containsKey("folder_type")) {
            writeable.put("folder_type", values.getAsInteger("folder_type"));
        }

        return writeable;
    }

    /**
     * Returns -1 for a null or empty path without querying, and also when the lookup fails,
     * because exceptions are logged and swallowed here.
     */
    static long getIdByFolderPath(SQLiteDatabaseFacade db, String emmaUserHash, String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return -1;
        }
        Cursor cursor = db.query(TABLE_NAME,
                new String[]{"_id"}, "path = ? AND account =?",
                new String[]{folderPath, emmaUserHash}, null, null, null, "1");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int columnId = cursor.getColumnIndex("_id");

                return cursor.getLong(columnId);
            }
        } catch (Exception ex) {
            LogWrapper.e(TAG, ex.getLocalizedMessage(), ex);
            ApteligentManager.logHandledException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns a copy in which the folder_path string is replaced by the folder's id, using the
     * account in values. A missing folder is created first and observers of its URI are notified.
     * Example: "Work" not found, insert returns 57, URI ".../57" is notified and folder_path
     * becomes 57.
     */
    static ContentValues replaceFolderPathWithId(SQLiteDatabaseFacade db, ContentValues values, ContentResolver contentResolver) {
        final ContentValues replaced = new ContentValues(values);
        final String emmaUserHash = values.getAsString("account");

        if (values.containsKey("folder_path")) {
            replaced.remove("folder_path");
            final String path = values.getAsString("folder_path");
            long folderId = findIdByPath(db, emmaUserHash, path);
            if (folderId == -1) {
                folderId = insertByPath(db, emmaUserHash, path);
                contentResolver.notifyChange(Uri.withAppendedPath(Contract.Folders.CONTENT_URI, Long.toString(folderId)), null);
            }
            replaced.put("folder_path", folderId);
        }
        return replaced;
    }

    @Override
    public void onCreate(SQLiteDatabaseFacade db) {
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_INDEX_PATH);
        db.execSQL(CREATE_TABLE_HIERARCHY);
        db.execSQL(CREATE_TRIGGER_ON_DELETE_FOLDER_HIERARCHY);
        createDefaultFoldersIfNeeded(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabaseFacade db, int oldVersion) {

        if (oldVersion <= 30) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN folder_type INTEGER DEFAULT 0");
        }

        if (oldVersion <= 31) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN folder_sort TEXT");
            db.execSQL(CREATE_INDEX_SORT);
        }

        if (oldVersion < 26) {
            // Recorded so createDefaultFoldersIfNeeded can tell whether the stored version was
            // below 25.
            this.oldVersion = oldVersion;
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_HIERARCHY + ";");
            db.execSQL("DROP INDEX IF EXISTS " + INDEX_NAME_PATH + ";");
            db.execSQL("DROP TRIGGER IF EXISTS " + TRIGGER_ON_DELETE_FOLDER_HIERARCHY + ";");
            db.execSQL(CREATE_TABLE);
            db.execSQL(CREATE_INDEX_PATH);
            db.execSQL(CREATE_TABLE_HIERARCHY);
            db.execSQL(CREATE_TRIGGER_ON_DELETE_FOLDER_HIERARCHY);
            createDefaultFoldersIfNeeded(db);
        }
        if (oldVersion >= 26 && oldVersion < 27) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN can_hold_messages INTEGER DEFAULT 1");
        }
    }

    /**
     * The cursor must sit on a row whose projection includes can_hold_messages; any value other
     * than 1 counts as not set.
     */
    public static boolean hasCanHoldMessagesFlagSet(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("can_hold_messages")) == 1;
    }

    /**
     * A folder can be chosen as the target of a move when it can hold messages.
     */
    public static boolean isMoveTarget(Cursor cursor) {
        return hasCanHoldMessagesFlagSet(cursor);
    }

    public static long getType(Cursor cursor) {
        // The cursor's projection must include folder_type.
        return cursor.getLong(cursor.getColumnIndex("folder_type"));
    }

    /**
     * Seeding needs the context; it is set to null after the first run, so later calls on this
     * instance do nothing.
     */
    private void createDefaultFoldersIfNeeded(SQLiteDatabaseFacade db) {
        if (context == null) {
            return;
        }

        if (isUpdateFromSingleAccountToMultiAccountVersion()) {
            createFoldersForExistingAccount(db);
        } else {
            createFoldersForCurrentAccounts(db);
        }

        //Prevent using the context after DB upgrade again.
        context = null;
    }

    /**
     * Seeds only the active account named in preferences; an empty name or an account the manager
     * cannot find means no folders are created.
     */
    private void createFoldersForExistingAccount(SQLiteDatabaseFacade db) {
        final EmmaPreferences emmaPreferences = new EmmaPreferences(context);
        final String emmaAccount = emmaPreferences.getString("prefs:sso:KEY_ACTIVE_ACCOUNT", "");

        if (emmaAccount.isEmpty()) {
            LogWrapper.d(TAG, "onUpgrade - emmaAccountHash was empty");
        } else {
            LogWrapper.d(TAG, "onUpgrade - emmaAccountHash was NOT empty. emmaAccount:" + emmaAccount);

            EmmaAccount account = emmaAccountManager.getAccountByName(emmaAccount);
            if(account != null) {

                String emmaAccountHash = account.getMd5Hash();
                LogWrapper.d(TAG, "onUpgrade - emmaAccountHash:" + emmaAccountHash);

                createDefaultFoldersForAccount(db, emmaAccountHash);
            }
        }
    }

    private void createFoldersForCurrentAccounts(SQLiteDatabaseFacade db) {
        final EmmaPreferences emmaPreferences = new EmmaPreferences(context);

        // Each account with an email gets the predefined folders under its MD5 hash.
        for(EmmaAccount account : emmaAccountManager.getAccountsWithEmail()) {
            String emmaAccountHash = account.getMd5Hash();
            createDefaultFoldersForAccount(db, emmaAccountHash);
        }
    }

    private boolean isUpdateFromSingleAccountToMultiAccountVersion() {
        // True only after onUpgrade has stored an old version below 25.
        return oldVersion < 25;
    }

    /**
     * The same values object is reused; each pass overwrites path, account and folder_sort. An
     * insert failure of the caught type is logged and the loop goes on to the next path.
     */
    private void createDefaultFoldersForAccount(SQLiteDatabaseFacade db, String emmaAccountHash) {
        final ContentValues values = new ContentValues();

        for (String path : FolderPath.getPredefinedPaths()) {
            values.put("path", path);
            values.put("account", emmaAccountHash);
            values.put("folder_sort", makeSortKey(path, 0L));

            try {
                db.insertOrThrow(TABLE_NAME, null, values);
                LogWrapper.d(TAG, "onUpgrade - recreated default table with path: " + path);
            } catch (SQLiteException ex) {
                LogWrapper.w(TAG, "",  ex);
                ApteligentManager.logHandledException(ex);
            }
        }
    }

    /**
     * Builds the value of the folder_sort column so that folder trees
     * are listed in the intended order.
     */
    public static String makeSortKey(String folderPath, long folderType) {
        Log.d(TAG, "makeSortKey() called with: path = [" + folderPath + "], flags = [" + folderType + "]");
        String sortkey = "";

        // A blank or null path returns the empty string.
        if (!StringUtils.isBlank(folderPath)) {
            FolderPath path = new FolderPath(folderPath);
            boolean isDraftsSubfolder = path.isDraftsSubfolder();
            Log.d(TAG, "makeSortKey: draftsSubfolder" + isDraftsSubfolder);

            if (isDraftsSubfolder
                    || path.isOutboxSubFolder()
                    || path.isSentSubFolder()
                    || path.isSpamSubFolder()
                    || path.isSprachBoxSubFolder()
                    || path.isTrashSubFolder()
                    ) {
                /* Remove "INBOX/" (case insensitive).  */
                sortkey = "2" + Pattern.compile("^inbox/", Pattern.CASE_INSENSITIVE).matcher(folderPath).replaceFirst("");

            } else if (path.isInbox()) {
                sortkey = INBOX_SOTING_KEY;

            } else if (path.isInboxSubFolder()) {
                // All shown callers pass type 0, so their inbox subfolders take the branch below:
                // subfolder "Work" becomes "1INBOX/Work". With the flag set it becomes "3Work".
                if ((folderType & FLAG_IS_TELEKOM) == FLAG_IS_TELEKOM) {
                    sortkey = OTHER_SORT_KEY_PREFIX + path.getInboxSubfolderName();
                } else {
                    sortkey = INBOX_SOTING_KEY + "/" + path.getInboxSubfolderName();
                }

            } else {
                // All other paths keep their full text after the prefix, so "Archive" becomes
                // "3Archive" and sorts after every "1" and "2" key.
                sortkey = OTHER_SORT_KEY_PREFIX + folderPath;
            }
        }
        Log.d(TAG, "makeSortKey() returned: " + sortkey);
        return sortkey;
    }

    /**
     * Counts the "/" separators after dropping one leading slash: "/INBOX/Work/2024" gives 2,
     * "INBOX" gives 0 and "A/" gives 1. A null path throws.
     */
    public static int getDepth(String folderPath) {
        Log.d(TAG, "getDepth() called with: path = [" + folderPath + "]");

        if (folderPath.startsWith("/")) {
            folderPath = folderPath.substring("/".length());
        }

        int i = 0;
        int level = 0;

        while (i > -1) {
            // Each search starts just past the last slash found; -1 ends the loop.
            i = folderPath.indexOf("/", i);
            // Skip the "/"
            if (i > -1) {
                i += "/".length();
                level++;
            }
        }

        Log.d(TAG, "getDepth() returned: " + level);
        return level;
    }
}
