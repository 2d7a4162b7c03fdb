package de.meldalio.mail.database;

import android.content.Context;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.util.Hash;

/**
 * Opens the mail database and hands creating and upgrading to every table, in the order of the
 * tables array.
 */
public class DatabaseOpener extends SQLiteOpenHelperFacade {
    private static final String TAG = DatabaseOpener.class.getSimpleName();

    // IMPORTANT!
    // update DatabaseTable.onUpgrade() and DatabaseOpener.onUpgrade() BEFORE
    // increasing DATABASE_CURRENT_VERSION

    /**
     * Initial Db version to support multiaccount. Don't change this number once set.
     */
    static final int FIRST_MULTI_ACCOUNT_DB_VERSION = 25;
    /**
     * Max DB version for which the outbox table is dropped and recreated on upgrade. Do not change this number.
     */
    static final int DATABASE_BEFORE_THIRD_PARTY_VERSION = 26;
    /**
     * DB version below which the inbox table is dropped and recreated on upgrade. Do not change this.
     */
    static final int DATABASE_THIRD_PARTY_VERSION = 27;
    /**
     * Db version with a new encryption key; older databases cannot be upgraded.
     */
    static final int DATABASE_NEW_ENCRYPTION_KEY = 29;
    /**
     * Db version where a type key was added to the folder table.
     */
    static final int DATABASE_FOLDER_WITH_TYPE_KEY = 30;
    /**
     * Db version where a sort key was added to the folder table.
     */
    static final int DATABASE_FOLDER_WITH_SORT_KEY = 31;

    /**
     * Older than FIRST_MULTI_ACCOUNT_DB_VERSION. Only the outbox upgrade checks for this exact
     * version.
     */
    static final int DATABASE_ALPHA_LAUNCH_VERSION = 4;
    /**
     * Versions 33, 34 and 36 add headerfields, listUnsubscribe and date_received to
     * messages_inbox.
     */
    static final int DATABASE_MESSAGE_WITH_LIST_UNSUBSCRIBE2 = 33;
    static final  int DATABASE_MESSAGE_WITH_LIST_UNSUBSCRIBE3 = 34;
    static final  int DATABASE_MESSAGE_WITH_LIST_UNSUBSCRIBE4 = 35;
    static final  int DATABASE_MESSAGE_WITH_DATE_RECEIVED = 36;
    /**
     * Current version of the database.
     */
    private final static int DATABASE_CURRENT_VERSION = DATABASE_MESSAGE_WITH_DATE_RECEIVED;


    /** System property that a host without SQLCipher's native library sets (see the constructor). */
    public static final String PLAIN_DATABASE_SETTING = "meldalio.database.plain";

    private final String databaseName;
    private final lib.mail.core.database.TableSchema[] tables;

    public DatabaseOpener(final Context context, final EmmaAccountManager emmaAccountManager) {

        // A host without SQLCipher's native library (the JVM that runs Robolectric) sets the
        // system property PLAIN_DATABASE_SETTING and gets the platform's unencrypted SQLite.
        super(context, getDbFileName(), DATABASE_CURRENT_VERSION, !Boolean.getBoolean(PLAIN_DATABASE_SETTING));

        // This is the same name that was passed to super. dropDatabase deletes the file by this
        // name, so getDbFileName must return the same value on every call.
        databaseName = getDbFileName();
        // onCreate and onUpgrade visit the tables in this order.
        tables = new lib.mail.core.database.TableSchema[] { new MessageInboxTable(), new MessageOutboxTable(), new AdsTable(), new mail.telekom.de.database.FolderTable(context, emmaAccountManager), new SearchMatchingMessagesTable() };
    }

    private static String getDbFileName() {
        return new StringBuilder()
                .append(Hash.md5OrHashCode("DATABASE_NAME_SECRET_PLACEHOLDER"))
                .append(".db")
                .toString();
    }

    public SQLiteDatabaseFacade getEncryptedDatabase() {
        ensureOpen();
        return getWritableDatabase(getDatabasePassword());
    }

    @Override
    public void onOpen(SQLiteDatabaseFacade db) {
        if (!db.isReadOnly()) {
            // SQLite enforces foreign keys only when they are enabled on each connection. The
            // cascades from folders to messages_inbox depend on this. Read-only connections are
            // skipped.
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onCreate(final SQLiteDatabaseFacade db) {
        ensureOpen();
        for (final lib.mail.core.database.TableSchema t : tables) {
            t.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabaseFacade db, int oldVersion, final int newVersion) {

        // Any version before 29 is refused before anything is opened or changed.
        if (oldVersion < DATABASE_NEW_ENCRYPTION_KEY) {
            throw new CannotUpgradeDatabaseException();
        }

        ensureOpen();


        // Each table chooses its steps from oldVersion alone. newVersion is not passed on.
        for (final lib.mail.core.database.TableSchema t : tables) {
            t.onUpgrade(db, oldVersion);
        }

    }


    /**
     * Completely drop this database
     * 
     * @param ctx context used to delete the database file
     */
    public void dropDatabase(Context ctx) {
        // Closed first so that no open connection remains on the file being deleted.
        close();

        ctx.deleteDatabase(databaseName);
        LogWrapper.d(TAG, "Database dropped:" + DatabaseOpener.this);
    }

}
