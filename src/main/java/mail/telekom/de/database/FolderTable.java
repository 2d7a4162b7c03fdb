package mail.telekom.de.database;

import de.meldalio.mail.database.Contract;
import de.meldalio.mail.EmmaApplication;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.database.DatabaseUtilsCompat;
import android.text.TextUtils;

import com.google.gson.Gson;

import lib.mail.core.database.AccountProvider;
import de.meldalio.mail.database.SQLiteDatabaseFacade;
import lib.mail.core.database.TableSchema;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.FolderList;
import de.meldalio.mail.model.messaging.Folder;
import mail.telekom.de.util.Logger;
import lib.mail.core.util.PathUtils;
import de.meldalio.mail.dagger.Injectable;

import java.util.regex.Pattern;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.preferences.EmmaPreferences;

import net.sqlcipher.database.SQLiteException;

/**
 * Schema and helpers for the folders and folder_hierarchy tables. Default folders are seeded at
 * most once per instance, because setupFolders clears context after it runs.
 */
public class FolderTable implements TableSchema, Contract.Folders.Sortable, Contract.Folders.Callbacks.Listener, Injectable {

    public static final String TAG = FolderTable.class.getSimpleName();

    public static Gson gson;

    @Nullable
    public Context context;

    @NonNull
    public final AccountProvider accountProvider;

    /**
     * Schema version the table was upgraded from; stays 25 unless an older schema is upgraded.
     */
    public int version = 25;

    /**
     * @param context         the context
     * @param accountProvider the accounts provider
     */
    public FolderTable(@NonNull Context context, @NonNull AccountProvider accountProvider) {
        this.context = context;
        this.accountProvider = accountProvider;
    }

    /**
     * @param uri        the folder uri
     * @param projection the query projection
     * @param sortOrder  the order for the result
     * @param db         the database
     * @return cursor for the query with params
     */
    public static Cursor queryFolder(@NonNull final Uri uri, final String[] projection, final String sortOrder, @NonNull final SQLiteDatabaseFacade db) {
        return db.query("folders", projection, "_id=?", new String[]{uri.getLastPathSegment()},
                null, null, sortOrder);
    }

    /**
     * Upserts a folder inside the database, using path and accountHash. This works only in
     * combination with a unique index (account, path)
     *
     * @param db     The used database.
     * @param values The new folder values that should be stored.
     * @return The ID of the updated (or inserted) row in the database.
     */
    public static long upsertFolder(@NonNull final SQLiteDatabaseFacade db, @NonNull final ContentValues values) {
        final String path = values.getAsString("path");
        final String accountHash = values.getAsString("account");
        final long id = findFolderId(db, accountHash, path);
        return insertOrUpdateFolder(db, id, values);
    }

    @NonNull
    public static long insertFolder(@NonNull final SQLiteDatabaseFacade db, @NonNull final String accountHash, @NonNull final String path) {
        final ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("account", accountHash);
        values.put("folder_sort", makeSortKey(path, 0));
        return db.insert("folders", null, values);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Creation
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@NonNull final SQLiteDatabaseFacade db) {
        // UNIQUE(account, path) ON CONFLICT ABORT lets each account hold a path only once.
        // findFolderId relies on this and reads just the first row.
        final String createTable = "CREATE TABLE IF NOT EXISTS folders("
                + "_id INTEGER PRIMARY KEY,"
                + "account TEXT NOT NULL,"
                + "name TEXT,"
                + "path TEXT NOT NULL,"
                + "unread_count INTEGER DEFAULT 0,"
                + "total_count INTEGER DEFAULT 0,"
                + "timestamp INTEGER DEFAULT 0,"
                + "hierarchy_level INTEGER DEFAULT 0,"
                + "can_hold_messages INTEGER DEFAULT 1,"
                + "folder_type INTEGER DEFAULT 0,"
                + "folder_sort TEXT, "
                + "standard INTEGER DEFAULT 1,"
                + "UNIQUE ( account, path ) ON CONFLICT ABORT"
                + ");";

        // IF NOT EXISTS lets this run again without error, even though the table constraint
        // already covers (account, path).
        final String createIndex = "CREATE UNIQUE INDEX IF NOT EXISTS "
                + "index_folder_path"
                + " ON folders" + "(account, path);";

        // The ON DELETE and ON UPDATE CASCADE clauses apply only when SQLite foreign key
        // enforcement is enabled on the connection.
        final String createTableHierarchy = "CREATE TABLE IF NOT EXISTS folder_hierarchy("
                + "parent INTEGER NOT NULL REFERENCES folders(_id) ON DELETE CASCADE ON UPDATE CASCADE,"
                + "child INTEGER NOT NULL REFERENCES folders(_id) ON DELETE CASCADE ON UPDATE CASCADE,"
                + "PRIMARY KEY (parent, child)"
                + ");";

        // Removing a hierarchy link deletes the child folder row. Deleting the link between a
        // parent and child therefore also deletes the child.
        final String createTrigger = "CREATE TRIGGER IF NOT EXISTS "
                + "trigger_on_delete_folder_hierarchy"
                + " AFTER DELETE ON folder_hierarchy BEGIN "
                + "DELETE FROM folders " +
                "WHERE _id = old.child;"
                + " END;";

        // Order matters: folder_hierarchy references folders, and the trigger needs
        // folder_hierarchy to exist.
        db.execSQL(createTable);
        db.execSQL(createIndex);
        db.execSQL(createTableHierarchy);
        db.execSQL(createTrigger);

        setupFolders(db);
    }

    /**
     * Updates the folder with the given id or creates a new one if there isn't any.
     *
     * @param db        The database instance.
     * @param id        The database id of the folder. (-1 if there is no folder with given values).
     * @param newValues The new folder values for the update.
     * @return The id of the updated or inserted folder.
     */
    public static long insertOrUpdateFolder(@NonNull final SQLiteDatabaseFacade db, final long id, @NonNull final ContentValues newValues) {
        if (FolderTable.gson == null) {
            FolderTable.gson = new Gson();
        }
        // Subfolders arrive as a JSON string under "subfolders". If the key is missing, Gson
        // yields null, and saveSubfolders then does nothing.
        final FolderList mSubfolder = FolderTable.gson.fromJson(newValues.getAsString("subfolders"), FolderList.class);


        final String account = newValues.getAsString("account");
        long id1 = id;
        // The row write and the whole subfolder tree share one transaction. An exception rolls
        // back both, and id1 is never returned.
        try {
            db.beginTransaction();
            // Any id above -1 comes from an existing row, so the row is updated rather than
            // inserted.
            if (id > -1) {
                FolderTable.logUpdate(db, account, id, newValues);
            } else {
                // toFolderValues drops keys that are not columns, such as "subfolders", before the
                // insert.
                id1 = insertFolderValues(db, newValues);
            }
            FolderTable.saveSubfolders(db, account, id1, mSubfolder);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return id1;
    }

    public static void logUpdate(@NonNull final SQLiteDatabaseFacade db, final String account, final long id, @NonNull final ContentValues newValues) {
        // The WHERE clause also matches account, so a row owned by another account is never
        // changed. The logged count is 0 when nothing matched.
        final int linesUpdated = db.update("folders", FolderTable.toFolderValues(newValues), "_id =? AND account =?", new String[]{
                Long.toString(id),
                account
        });
        Logger.d("DB_DUMP", "====================> Updated " + linesUpdated + " folders for Path:" + newValues.getAsString("path") + "[Unread: " + newValues.getAsInteger("unread_count") + " , DB_ID: " + id + "] triggered by User :" + account);
    }

    public static long insertFolderValues(@NonNull final SQLiteDatabaseFacade db, @NonNull final ContentValues newValues) {
        return db.insert("folders", null, FolderTable.toFolderValues(newValues));
    }

    /**
     * @param values               the values to be inserted into the database
     * @param sqLiteDatabaseWorker the worker to do actions on the database
     * @return number of inserted items
     */
    public static int bulkInsert(@NonNull final ContentValues[] values, @NonNull final SQLiteDatabaseFacade sqLiteDatabaseWorker) {
        // Each value is upserted on its own. An SQLException is logged, the whole batch is rolled
        // back and 0 is returned.
        int count = 0;
        sqLiteDatabaseWorker.beginTransaction();
        try {
            for (ContentValues value : values) {
                try {
                    upsertFolder(sqLiteDatabaseWorker, value);
                    count++;
                } catch (SQLException e) {
                    Logger.e(TAG, "bulkInsert folders.", e);
                    return 0;
                }
            }
            sqLiteDatabaseWorker.setTransactionSuccessful();
        } finally {
            sqLiteDatabaseWorker.endTransaction();
        }
        return count;
    }

    /**
     * Saves subfolders for given parent.
     *
     * @param db         The database instance.
     * @param accountid  The folder owner (account).
     * @param newfolder  The parent folder.
     * @param subfolders The subfolders of the parent.
     */
    public static void saveSubfolders(@NonNull final SQLiteDatabaseFacade db, @NonNull final String accountid, final long newfolder, @Nullable final FolderList subfolders) {
        // A null or empty list ends the recursion, so leaf folders stop here.
        if (subfolders == null || subfolders.isEmpty()) {
            return;
        }

        // Both objects are reused across the loop. values is cleared on each pass; toLink keeps
        // the same parent while "child" is overwritten for each new folder.
        final ContentValues toLink = new ContentValues();
        final ContentValues values = new ContentValues();

        toLink.put("parent", newfolder);

        db.beginTransaction();
        try {
            for (int i = 0; i < subfolders.size(); i++) {
                values.clear();

                final Folder folder = subfolders.get(i);

                long id = findFolderId(db, accountid, folder.getFolderPath().getPath());

                // An existing folder gets only its name, counts, level, timestamp, flags and
                // account refreshed. Its path, sort key, type and standard flag stay as stored,
                // and no hierarchy link is added here.
                if (id != -1) {// -1 --> no folder returned
                    // -- update folder
                    db.beginTransaction();
                    try {

                        values.put("name", folder.getName());
                        values.put("hierarchy_level", folder.getHierarchyLevel());
                        values.put("timestamp", folder.getTimestamp());
                        values.put("unread_count", folder.getUnseenCount());
                        values.put("total_count", folder.getTotalCount());
                        values.put("can_hold_messages", folder.canHoldMessages());
                        values.put("account", folder.getAccountHash());
                        try {
                            db.update("folders", values,
                                    "_id=?",
                                    new String[]{Long.toString(id)});
                        } catch (SQLException e) {
                            // The exception is logged and rethrown, so this transaction is never
                            // marked successful and rolls back.
                            Logger.w(TAG, "update " + folder.getFolderPath().getPath(), e);
                            throw e;
                        }

                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    // -- insert folder
                    db.beginTransaction();
                    try {

                        // get path
                        final String path = folder.getFolderPath().getPath();

                        values.put("path", path);
                        values.put("folder_sort", FolderTable.makeSortKey(path, 0));
                        values.put("name", folder.getName());
                        values.put("hierarchy_level", folder.getHierarchyLevel());
                        values.put("timestamp", folder.getTimestamp());
                        values.put("unread_count", folder.getUnseenCount());
                        values.put("total_count", folder.getTotalCount());
                        values.put("can_hold_messages", folder.canHoldMessages());
                        values.put("account", folder.getAccountHash());
                        values.put("folder_type", folder.getType());
                        values.put("standard", folder.isStandard());

                        // A new folder is inserted, then linked under the parent. CONFLICT_IGNORE
                        // leaves an existing (parent, child) link untouched.
                        id = db.insert("folders", null, values);
                        db.beginTransaction();
                        try {
                            toLink.put("child", id);
                            db.insertWithOnConflict("folder_hierarchy", null, toLink, SQLiteDatabase.CONFLICT_IGNORE);
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
                // Recurses depth first with this folder's id, so its children link to it.
                // Everything stays inside the outer transaction.
                saveSubfolders(db, accountid, id, folder.getSubFolders());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes folders from the database except the default folders.
     *
     * @param db    the database
     * @param where the sql where
     * @param args  the select args
     * @return number of items deleted
     */
    public static int deleteNonDefaultFolders(@NonNull final SQLiteDatabaseFacade db, final String where, final String[] args) {
        // Builds a clause such as path NOT IN ('A','B') from the permanent paths. Those folders
        // are never deleted here, whatever the caller's where selects.
        final StringBuilder concat = new StringBuilder();
        concat.append("path").append(" NOT IN (");

        boolean firstRow = true;
        for (String path : FolderPath.getPermanentPaths()) {
            if (firstRow) {
                firstRow = false;
            } else {
                concat.append(',');
            }
            concat.append('\'').append(path).append('\'');
        }

        // concatenateWhere joins the two clauses as "(where) AND (path NOT IN (...))". An empty
        // where leaves only the exclusion, which matches every non-permanent folder.
        final String finalWhere = DatabaseUtilsCompat.concatenateWhere(where, concat.append(")").toString());

        int deleted = 0;
        db.beginTransaction();
        try {
            deleted = db.delete("folders", finalWhere, args);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.w(TAG, e.getLocalizedMessage(), e);
        } finally {
            db.endTransaction();
        }
        return deleted;
    }

    /**
     * Asking to delete a permanent folder by id deletes nothing and returns 0.
     */
    public static int deleteFolder(@NonNull final SQLiteDatabaseFacade db, final long id) {
        return deleteNonDefaultFolders(db, "_id=?", new String[]{Long.toString(id)});
    }

    /**
     * Copies only known column keys. Absent keys are left out, so an update keeps those columns
     * and an insert uses the table defaults.
     */
    public static ContentValues toFolderValues(final ContentValues values) {
        final ContentValues newValues = new ContentValues();
        if (values.containsKey("path")) {
            newValues.put("path", values.getAsString("path"));
        }
        if (values.containsKey("folder_sort")) {
            newValues.put("folder_sort", values.getAsString("folder_sort"));
        }
        if (values.containsKey("name")) {
            newValues.put("name", values.getAsString("name"));
        }
        if (values.containsKey("hierarchy_level")) {
            newValues.put("hierarchy_level", values.getAsInteger("hierarchy_level"));
        }
        if (values.containsKey("timestamp")) {
            newValues.put("timestamp", values.getAsLong("timestamp"));
        }
        if (values.containsKey("total_count")) {
            newValues.put("total_count", values.getAsInteger("total_count"));
        }
        if (values.containsKey("unread_count")) {
            newValues.put("unread_count", values.getAsInteger("unread_count"));
        }
        if (values.containsKey("account")) {
            newValues.put("account", values.getAsString("account"));
        }
        if (values.containsKey("can_hold_messages")) {
            newValues.put("can_hold_messages", values.getAsInteger("can_hold_messages"));
        }
        if (values.containsKey("folder_type")) {
            newValues.put("folder_type", values.getAsInteger("folder_type"));
        }
        if (values.containsKey("standard")) {
            newValues.put("standard", values.getAsBoolean("standard"));
        }
        return newValues;
    }

    /**
     * Resolves the "folder_path" value
     * inside a message values (if present) into a folder ID
     * that can be resolved inside the messages table.
     * If the values don't contain a "folder_path" value, nothing
     * is done and the values are returned unchanged.<br/><br/>
     * <b>ATTENTION:</b> If the folder ID can't be resolved,
     * a new folder is created.
     *
     * @param db       the database
     * @param values   the message values (may contain the folder path)
     * @param resolver the content resolver used to notify changes
     * @return The new message values with resolved ID path.
     */
    @NonNull
    public static ContentValues resolveFolderPath(@NonNull final SQLiteDatabaseFacade db, @NonNull final ContentValues values, @NonNull final ContentResolver resolver) {
        // Works on a copy, so the caller's values stay unchanged.
        final ContentValues result = new ContentValues(values);

        final String accountHash = values.getAsString("account");

        if (values.containsKey("folder_path")) {
            // The path under "folder_path" is replaced by the numeric folder id under the same
            // key.
            result.remove("folder_path");

            final String path = values.getAsString("folder_path");

            long id = findFolderId(db, accountHash, path);
            // An unknown path creates a bare folder and notifies observers of its new uri, e.g.
            // the folders content uri plus "/42".
            if (id == -1) {
                id = insertFolder(db, accountHash, path);
                final Uri newUri = Uri.withAppendedPath(Contract.Folders.CONTENT_URI, Long.toString(id));
                resolver.notifyChange(newUri, null);
            }

            result.put("folder_path", id);
        }

        return result;
    }

    /**
     * @param projection   the projection
     * @param selection    the selection
     * @param selectionArg the selection argument
     * @param sortOrder    the sort order
     * @param db           the database
     * @return cursor for the query with params
     */
    @NonNull
    public static Cursor queryVisibleFolders(@NonNull final String[] projection, String selection, final String[] selectionArg, @Nullable final String sortOrder, @NonNull SQLiteDatabaseFacade db) {

        //hide outbox folder if no emails inside
        final Cursor cursorOutbox = db.rawQuery
                ("SELECT COUNT(*) FROM messages_outbox WHERE is_draft= 0 AND account = ?", new String[]{selectionArg[0]});
        // selectionArg[0] must be the account. OUTBOX is hidden when that account has no non-draft
        // outbox message.
        if (cursorOutbox != null) {
            if (cursorOutbox.moveToFirst()) {
                final int count = cursorOutbox.getInt(0);
                if (count <= 0) {
                    selection = DatabaseUtilsCompat.concatenateWhere(selection, "path != 'OUTBOX'");
                }
            }
            cursorOutbox.close();
        }
        //hide inbox/sprachbox folder
        selection = DatabaseUtilsCompat.concatenateWhere(selection, "path != 'INBOX/SprachBox'");

        final String orderBy = sortOrder == null ? Contract.Folders.DEFAULT_SORT_ORDER : sortOrder;
        return db.query("folders", projection, selection, selectionArg, null, null, orderBy);
    }

    /**
     * @param projection   the projection
     * @param selection    the selection
     * @param selectionArg the selection argument
     * @param db           the database
     * @return cursor for the query with params
     */
    public static Cursor queryFolderHierarchy(final String[] projection, final String selection, final String[] selectionArg, @NonNull SQLiteDatabaseFacade db) {
        return db.query("folder_hierarchy", projection, selection, selectionArg, null, null, null);
    }

    /**
     * Search for a folder based on its path and owner.
     *
     * @param db          The database instance.
     * @param accountHash The folder owner (account).
     * @param path        The path with delimiters e.g. (INBOX/CHILD/SUBCHILD).
     * @return The id of searched folder or -1 if the was no such a folder.
     */

    public static long findFolderId(@NonNull final SQLiteDatabaseFacade db, @NonNull final String accountHash, @NonNull final String path) {
        // Returns the first matching _id, or -1 when there is no row or the cursor is null. The
        // unique (account, path) index allows at most one match.
        final String[] projection = new String[]{
                "_id"
        };
        final String mSelection = "path =? AND account =?";
        final String[] selectionArgs = new String[]{path, accountHash};

        final Cursor cursor = db.query(
                "folders",
                projection,
                mSelection,
                selectionArgs,
                null,
                null,
                null
        );

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Search for a folder based on its path and owner, reading at most one row.
     *
     * @param db          The database instance.
     * @param accountHash The folder owner (account).
     * @param path        The folder path.
     * @return The id of the folder, or -1 if the path is empty, no folder exists or the query failed.
     */
    public static long findFolderIdLimited(@NonNull final SQLiteDatabaseFacade db, @NonNull final String accountHash, @NonNull final String path) {
        // An empty path returns -1 without a query. The query uses LIMIT 1, any exception is
        // logged and gives -1, and try-with-resources closes the cursor.
        long result = -1;
        if (!TextUtils.isEmpty(path)) {
            final String[] projection = new String[]{
                    "_id"
            };
            final String[] selectionArgs = new String[]{path, accountHash};
            try (final Cursor cursor = db.query(
                    "folders",
                    projection,
                    "path = ? AND account =?",
                    selectionArgs,
                    null,
                    null,
                    null,
                    "1"
            )) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getLong(cursor.getColumnIndex("_id"));
                }
            } catch (Exception ansee) {
                Logger.w(TAG, ansee.getLocalizedMessage(), ansee);
            }
        }
        return result;
    }

    /**
     * Returns true if cursor points to folder that can hold messages.
     *
     * @param cursor The cursor that points to single folder.
     * @return true if cursor points to folder that can hold messages.
     */
    public static boolean canHoldMessages(final Cursor cursor) {
        // Only a stored value of exactly 1 counts as true.
        return cursor.getInt(cursor.getColumnIndex("can_hold_messages")) == 1;
    }


    /**
     * The number of stored folders of the given type, over all accounts.
     */
    public static int countFolders(final long folderType) {
        final Cursor cursor = EmmaApplication.appContext.getContentResolver().query(Contract.Folders.CONTENT_URI,
                new String[]{"_id"}, "folder_type = ?", new String[]{Long.toString(folderType)}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    public static long getFolderType(final Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("folder_type"));
    }

    /**
     * Only a stored value of exactly 1 counts as true.
     */
    public static boolean isStandard(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("standard")) == 1;
    }

    /**
     * True only after onUpgrade has stored an oldVersion below 25. A fresh instance keeps version
     * at 25 and returns false.
     */
    public final boolean isLegacySchema() {
        return version < 25;
    }

    /**
     * Runs at most once per instance. After the first call context is null, so later calls return
     * at once without creating folders.
     */
    public final void setupFolders(@NonNull final SQLiteDatabaseFacade db) {
        if (context == null) {
            return;
        }

        // A legacy schema seeds defaults only for the active account; otherwise every account with
        // email gets them.
        if (isLegacySchema()) {
            createDefaultFoldersForActiveAccount(db);
        } else {
            createDefaultFolders(db);
        }

        context = null;
    }

    public final void createDefaultFoldersForActiveAccount(@NonNull final SQLiteDatabaseFacade db) {
        final EmmaPreferences prefs = new EmmaPreferences(context);
        // An empty preference means no active account, so no folders are created.
        final String activeAccount = prefs.getString("prefs:sso:KEY_ACTIVE_ACCOUNT", "");
        final boolean accountWasNotDefined = activeAccount.isEmpty();
        if (accountWasNotDefined) {
            Logger.d(TAG, "onUpgrade - emmaAccountHash was empty");
        } else {
            Logger.d(TAG, "onUpgrade - emmaAccountHash was NOT empty. emmaAccount:" + activeAccount);

            final EmmaAccount account = accountProvider.getAccountByName(activeAccount);
            // An active name with no matching account creates nothing.
            if (account == null) {
                return;
            }
            final String emmaAccountHash = account.getMd5Hash();

            Logger.d(TAG, "onUpgrade - emmaAccountHash:" + emmaAccountHash);

            recreateDefaultFolders(db, emmaAccountHash);
        }
    }

    public final void createDefaultFolders(@NonNull final SQLiteDatabaseFacade db) {
        final EmmaPreferences prefs = new EmmaPreferences(context);

        for (EmmaAccount account : accountProvider.getAccountsWithEmail()) {
            final String emmaAccountHash = account.getMd5Hash();
            recreateDefaultFolders(db, emmaAccountHash);
        }
    }

    /**
     * contentValues is reused; each put overwrites the same three keys. If an insert throws the
     * sqlcipher SQLiteException, it is logged and the remaining paths are still tried.
     */
    public final void recreateDefaultFolders(@NonNull final SQLiteDatabaseFacade db, @NonNull final String emmaAccountHash) {
        final ContentValues contentValues = new ContentValues();

        for (String folderPath : FolderPath.getDefaultPaths()) {
            contentValues.put("path", folderPath);
            contentValues.put("account", emmaAccountHash);
            contentValues.put("folder_sort", FolderTable.makeSortKey(folderPath, 0));
            try {
                db.insert("folders", null, contentValues);
                Logger.d(TAG, "onUpgrade - recreated default table with path: " + folderPath);
            } catch (SQLiteException e) {
                Logger.e(TAG, "", e);
            }
        }

    }

    @Override
    public void onUpgrade(@NonNull final SQLiteDatabaseFacade db, final int oldVersion) {

        if (oldVersion <= 30) {
            final String folderType = "ALTER TABLE folders ADD COLUMN folder_type INTEGER DEFAULT 0";
            db.execSQL(folderType);
        }
        if (oldVersion <= 31) {
            String folder_sort = "ALTER TABLE folders ADD COLUMN folder_sort TEXT";
            db.execSQL(folder_sort);
            final String createIndex = "CREATE UNIQUE INDEX IF NOT EXISTS "
                    + "index_folder_sort"
                    + " ON folders(account, folder_sort);";
            db.execSQL(createIndex);
        }

        // Below 26, both tables are dropped and rebuilt with the current schema, so all folder
        // rows are lost. version keeps oldVersion so that setupFolders takes the legacy path when
        // it is below 25.
        if (oldVersion < 26) {
            version = oldVersion;
            db.execSQL("DROP TABLE IF EXISTS folders;");
            db.execSQL("DROP TABLE IF EXISTS folder_hierarchy;");
            db.execSQL("DROP INDEX IF EXISTS index_folder_path;");
            db.execSQL("DROP TRIGGER IF EXISTS trigger_on_delete_folder_hierarchy;");

            final String createTable = "CREATE TABLE IF NOT EXISTS folders("
                    + "_id INTEGER PRIMARY KEY,"
                    + "account TEXT NOT NULL,"
                    + "name TEXT,"
                    + "path TEXT NOT NULL,"
                    + "unread_count INTEGER DEFAULT 0,"
                    + "total_count INTEGER DEFAULT 0,"
                    + "timestamp INTEGER DEFAULT 0,"
                    + "hierarchy_level INTEGER DEFAULT 0,"
                    + "can_hold_messages INTEGER DEFAULT 1,"
                    + "folder_type INTEGER DEFAULT 0,"
                    + "folder_sort TEXT, "
                    + "standard INTEGER DEFAULT 1,"
                    + "UNIQUE ( account, path ) ON CONFLICT ABORT"
                    + ");";

            final String createIndex = "CREATE UNIQUE INDEX IF NOT EXISTS "
                    + "index_folder_path"
                    + " ON folders(account, path);";

            final String createTableHierarchy = "CREATE TABLE IF NOT EXISTS folder_hierarchy("
                    + "parent INTEGER NOT NULL REFERENCES folders(_id) ON DELETE CASCADE ON UPDATE CASCADE,"
                    + "child INTEGER NOT NULL REFERENCES folders(_id) ON DELETE CASCADE ON UPDATE CASCADE,"
                    + "PRIMARY KEY (parent, child)"
                    + ");";

            final String createTrigger = "CREATE TRIGGER IF NOT EXISTS "
                    + "trigger_on_delete_folder_hierarchy"
                    + " AFTER DELETE ON folder_hierarchy BEGIN "
                    + "DELETE FROM folders " +
                    "WHERE _id = old.child;"
                    + " END;";

            db.execSQL(createTable);
            db.execSQL(createIndex);
            db.execSQL(createTableHierarchy);
            db.execSQL(createTrigger);

            setupFolders(db);
        }
        if (oldVersion >= 26 && oldVersion < 27) {
            final String gotcha = "ALTER TABLE folders ADD COLUMN can_hold_messages INTEGER DEFAULT 1";
            db.execSQL(gotcha);
        }

    }

    /**
     * Creates the correct sorting key for the given path.
     * Hidden paths get an empty key.
     *
     * @param path  the actual path of the folder (like "SPAM" oder "INBOX/SubBox")
     * @param flags the folder-flags (0x40000000 puts an inbox subfolder at the end of the list)
     * @return the sort key starting with a priority number.
     */
    public static String makeSortKey(final String path, long flags) {
        // The leading digit groups folders as text: 1 for the inbox and its plain subfolders, 2
        // for special subfolders, 3 for the rest. A hidden path gets "", which sorts before all
        // others.
        Logger.d(TAG, "makeSortKey() called with: path = [" + path + "], flags = [" + flags + "]");
        String key = "";
        if (!PathUtils.isHiddenPath(path)) {
            FolderPath folders = new FolderPath(path);
            boolean draftsSubfolder = folders.isDraftsSubfolder();
            Logger.d(TAG, "makeSortKey: draftsSubfolder" + draftsSubfolder);
            if (draftsSubfolder || folders.isSentSubfolder() || folders.isSpamSubfolder() || folders.isTrashSubfolder() || folders.isOutboxSubfolder() || folders.isArchiveSubfolder()) {
                // The special folder name follows a case-insensitive leading "inbox/". For
                // example, a trash subfolder at "INBOX/Trash" gets "2Trash".
                key = "2" + Pattern.compile("^inbox/", Pattern.CASE_INSENSITIVE).matcher(path).replaceFirst("");
            } else if (folders.isInbox()) {
                key = "1INBOX";
            } else if (folders.isInboxSubfolder()) {
                //last will be at end
                if ((flags & 0x40000000L) == 0x40000000L) {
                    key = "3" + folders.getSubfolderName();
                } else {
                    key = "1INBOX/" + folders.getSubfolderName();
                }
            } else {
                key = "3" + path;
            }
        }
        Logger.d(TAG, "makeSortKey() returned: " + key);
        return key;
    }

    /**
     * Gets the hierarchy depth of delimited path.
     *
     * @param path The path (e.g. /notes/work/personal or notes/trash/old).
     * @return A non negative number greater or equal 0.
     */
    public static int getDepth(String path) {
        Logger.d(TAG, "getDepth() called with: path = [" + path + "]");
        // Only one leading slash is dropped, then each remaining slash is counted.
        // "/notes/work/personal" gives 2, "notes" gives 0, and "a/b/" gives 2 because the trailing
        // slash counts.
        if (path.startsWith("/")) path = path.substring(1);
        int counter = 0;
        int i = 0;

        while (i > -1) {
            i = path.indexOf("/", i); //from i (the last find position)
            if (i > -1) {
                counter++; //we count the token
                i++; //move beyond the token
            }
        }
        Logger.d(TAG, "getDepth() returned: " + counter);
        return counter;
    }

    /** The folder of a uri's id: see queryFolder. */
    public static Cursor query(@NonNull final Uri uri, final String[] projection, final String sortOrder, @NonNull final SQLiteDatabaseFacade db) {
        return queryFolder(uri, projection, sortOrder, db);
    }

    /** The visible folders that match a selection: see queryVisibleFolders. */
    public static Cursor query(@NonNull final String[] projection, String selection, final String[] selectionArg, @Nullable final String sortOrder, @NonNull final SQLiteDatabaseFacade db) {
        return queryVisibleFolders(projection, selection, selectionArg, sortOrder, db);
    }

    /** The folder hierarchy that matches a selection: see queryFolderHierarchy. */
    public static Cursor queryHierarchy(final String[] projection, final String selection, final String[] selectionArg, @NonNull SQLiteDatabaseFacade db) {
        return queryFolderHierarchy(projection, selection, selectionArg, db);
    }

    /** Inserts a folder, or updates the account's folder of the same path: see upsertFolder. */
    public static long insert(@NonNull final SQLiteDatabaseFacade db, @NonNull final ContentValues values) {
        return upsertFolder(db, values);
    }

    /** Updates the folder of a row id: see insertOrUpdateFolder. */
    public static long updateById(@NonNull final SQLiteDatabaseFacade db, final long id, @NonNull final ContentValues values) {
        return insertOrUpdateFolder(db, id, values);
    }

    /** Deletes the folder of a row id: see deleteFolder. */
    public static int deleteById(@NonNull final SQLiteDatabaseFacade db, final long id) {
        return deleteFolder(db, id);
    }

    /** Deletes the folders that match a selection, except the default ones: see deleteNonDefaultFolders. */
    public static int delete(@NonNull final SQLiteDatabaseFacade db, final String where, final String[] args) {
        return deleteNonDefaultFolders(db, where, args);
    }

    /** The row id of an account's folder of a path: see findFolderId. */
    public static long getId(@NonNull final SQLiteDatabaseFacade db, @NonNull final String accountHash, @NonNull final String path) {
        return findFolderId(db, accountHash, path);
    }
}
