/*
 * Builds an open helper on first use, either SQLCipher or plain Android, for one database name and
 * version. Its create, upgrade and open callbacks are routed to the abstract onCreate, onUpgrade
 * and onOpen, each wrapped in a SQLiteDatabaseFacade. ensureOpen has to run before
 * getWritableDatabase or close, because those read the helper fields that open fills. For an
 * encrypted database, open also opens the database once with a derived password, and deletes the
 * file and starts over if that fails. close clears the flag, so the next ensureOpen builds new
 * helpers.
 */
package de.meldalio.mail.database;

import android.content.Context;

import de.meldalio.mail.tracking.apteligent.ApteligentManager;
import de.meldalio.mail.util.Hash;
import de.meldalio.mail.util.InstallationIdUtil;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

abstract class SQLiteOpenHelperFacade {
    private final Context context;
    private final String name;
    private final int version;
    private final boolean encrypted;
    private android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteOpenHelper encryptedHelper;
    private boolean isOpen;

    SQLiteOpenHelperFacade(Context context, String name, int version, boolean encrypted) {
        this.context = context;
        this.name = name;
        this.version = version;
        this.encrypted = encrypted;
        this.isOpen = false;
    }

    /**
     * Synchronized and re-checks isOpen, so concurrent ensureOpen callers build the helper only
     * once.
     */
    private synchronized void open() {
        if (!isOpen) {
            if (encrypted) {
                // SQLCipher's native libraries have to be loaded before any encrypted helper is
                // used.
                SQLiteDatabase.loadLibs(context);
                try {
                    encryptedHelper = createEncryptedOpenHelper();
                    // Opening here makes onCreate or onUpgrade run now with the derived password,
                    // so a wrong key or a failed upgrade surfaces at this point.
                    encryptedHelper.getWritableDatabase(getDatabasePassword());
                } catch (CannotUpgradeDatabaseException | SQLiteException e) {
                    // Deletes the stored database of this name, then builds a new helper without
                    // opening it. The next getWritableDatabase therefore starts from an empty
                    // database through onCreate.
                    context.deleteDatabase(name);
                    encryptedHelper = createEncryptedOpenHelper();
                    ApteligentManager.logHandledException(e);
                }
            } else {
                // The plain helper is only built here; Android opens the database on the first
                // getWritableDatabase call.
                helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
                    @Override
                    public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                        SQLiteOpenHelperFacade.this.onCreate(new SQLiteDatabaseFacade(db));
                    }

                    @Override
                    public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                        SQLiteOpenHelperFacade.this.onUpgrade(new SQLiteDatabaseFacade(db), oldVersion, newVersion);
                    }

                    @Override
                    public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                        super.onOpen(db);
                        SQLiteOpenHelperFacade.this.onOpen(new SQLiteDatabaseFacade(db));
                    }
                };
            }
            // Set even when the encrypted database was deleted and recreated.
            isOpen = true;
        }
    }

    private SQLiteOpenHelper createEncryptedOpenHelper() {
        return new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                SQLiteOpenHelperFacade.this.onCreate(new SQLiteDatabaseFacade(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelperFacade.this.onUpgrade(new SQLiteDatabaseFacade(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                super.onOpen(db);
                SQLiteOpenHelperFacade.this.onOpen(new SQLiteDatabaseFacade(db));
            }
        };
    }

    protected abstract void onCreate(SQLiteDatabaseFacade db);

    protected abstract void onUpgrade(SQLiteDatabaseFacade db, int oldVersion, int newVersion);

    protected abstract void onOpen(SQLiteDatabaseFacade db);

    /**
     * The password is used only by the encrypted helper; the plain helper ignores it. Each call
     * wraps the connection in a new facade.
     */
    synchronized SQLiteDatabaseFacade getWritableDatabase(String password) {
        if (encryptedHelper != null) {
            return new SQLiteDatabaseFacade(encryptedHelper.getWritableDatabase(password.toCharArray()));
        } else {
            return new SQLiteDatabaseFacade(helper.getWritableDatabase());
        }
    }

    /**
     * Hashes a fixed string, appends the installation id and hashes the result again, so the key
     * depends only on what getUniqueInstallationId returns.
     */
    String getDatabasePassword() {
        return Hash.md5OrHashCode(Hash.md5OrHashCode("mySecret") + InstallationIdUtil.getUniqueInstallationId(context));
    }

    synchronized void close() {
        if (encryptedHelper != null) {
            encryptedHelper.close();
        } else {
            helper.close();
        }
        isOpen = false;
    }

    /**
     * Unsynchronized fast path; open re-checks the flag under the lock.
     */
    void ensureOpen() {
        if (!isOpen) {
            open();
        }
    }
}
