/*
 * Opens a writable SQLite database lazily, queues a VACUUM on it, and hands out one cached gateway
 * per gateway class, each bound to that database. Work runs on a single-thread executor, so
 * gateway tasks from enqueueTask and each vacuum run one at a time in submission order. When
 * getDatabase runs inside a task, its vacuum is queued behind that task. Statements registered
 * with addTable run in onCreate when the helper creates a new database, and upgrades go to the
 * upgrade handler. The gateway cache and mDatabase are shared by the worker thread and any thread
 * that calls getGatewayForClass directly.
 */
package com.zenleren.sdk.storage.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenleren.sdk.storage.sql.structure.AbstractGateway;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class SQLiteDatabaseController extends SQLiteOpenHelper {

    public static final String LOG_PREFIX = "SQLiteDatabaseController";

    /**
     * A class is cached only after its gateway is bound to an open database, so a failed attempt
     * leaves no entry and the next call tries again.
     */
    public final HashMap<Class <? extends AbstractGateway>, AbstractGateway> mGatewayInstances =
            new HashMap<Class<? extends AbstractGateway>, AbstractGateway>();
    /**
     * Table name to create statement; adding the same name again replaces its statement, and
     * HashMap iteration gives no fixed order of creation.
     */
    public final HashMap<String, String> mManagedTables = new HashMap<String, String>();

    /**
     * One worker thread serialises every database task and vacuum.
     */
    public final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    public DatabaseUpgradeHandler mDatabaseUpgradeHandler;
    public SQLiteDatabase mDatabase;

    public SQLiteDatabaseController(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseUpgradeHandler updateHandler) {
        super(context, name, factory, version);

        mDatabaseUpgradeHandler = updateHandler;
    }
    
    private SQLiteDatabase getDatabase () {
        // Reopens when nothing is cached or the cached handle was closed; if opening throws, the
        // previous value is returned, which may be null or closed, so callers check both.
        if (null == mDatabase || !mDatabase.isOpen()) {
            try {
                SQLiteDatabase database = getWritableDatabase();

                // Only schedules the vacuum, so every reopen queues another one behind work
                // already submitted.
                vacuumDatabase(database);
                mDatabase = database;
            } catch (SQLiteException ex) {
                D360Logger.e("[" + SQLiteDatabaseController.class.getSimpleName() + "#getDatabase()] There is an error while retrieving the SQLite database. Message: " + ex.getMessage());
                ex.printStackTrace();
            }
        }

        return mDatabase;
    }

    private void vacuumDatabase (final SQLiteDatabase database) {
        try {
            // A shut-down executor rejects the runnable, and the vacuum is then skipped with a
            // warning.
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        database.execSQL("VACUUM");

                        D360Logger.d("[" + SQLiteDatabaseController.class.getSimpleName() + "#vacuumDatabase()] Vacuum executed");
                    } catch (SQLiteException ex) {
                        D360Logger.w("[" + SQLiteDatabaseController.class.getSimpleName() + "#vacuumDatabase()] Vacuum failed. Message: " + ex.getMessage());
                    }
                }
            });
        } catch (RejectedExecutionException ex) {
            D360Logger.w("[" + SQLiteDatabaseController.class.getSimpleName() + "#vacuumDatabase()] Rejected execution. Message: " + ex.getMessage());
        }
    }

    /**
     * Must be called before the database file is first created, since onCreate runs only at that
     * point.
     */
    public void addTable (String tableName, String createSql) {
        mManagedTables.put(tableName, createSql);
    }

    /**
     * An exception from any statement propagates out, which aborts creation when called from
     * onCreate.
     */
    public void createTables (SQLiteDatabase database) {
        for (String sql : mManagedTables.values()) {
            database.execSQL(sql);
        }
    }

    /**
     * The callback runs on the worker thread; if submission is rejected, onFail runs on the
     * calling thread instead, so each accepted or rejected call leads to one of the two.
     */
    public void enqueueTask (final Class<? extends AbstractGateway> gatewayType, final TaskCallback callback) {
        try {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Resolving here keeps the database open, and any onCreate or onUpgrade it
                    // triggers, off the caller's thread.
                    AbstractGateway gateway = getGatewayForClass(gatewayType);

                    if (null != gateway) {
                        callback.run(gateway);
                    } else {
                        callback.onFail();
                    }
                }
            });
        } catch (RejectedExecutionException ex) {
            D360Logger.w("[" + SQLiteDatabaseController.class.getSimpleName() + "#enqueueTask()] Can't start background thread for accessing database. Message: " + ex.getMessage());

            if (null != callback) {
                callback.onFail();
            }
        } catch (NullPointerException ex) {
            D360Logger.w("[" + SQLiteDatabaseController.class.getSimpleName() + "#enqueueTask()] The task to execute is NULL. Message: " + ex.getMessage());

            if (null != callback) {
                callback.onFail();
            }
        }
    }

    /**
     * The first call for a class builds, binds and caches the gateway, and later calls return the
     * cached one without checking that its database is still open; null means the database was
     * unavailable or instantiation failed.
     */
    public AbstractGateway getGatewayForClass (Class<? extends AbstractGateway> clazz) {
        AbstractGateway gateway = null;

        if (!mGatewayInstances.containsKey(clazz)) {
            try {
                // newInstance needs an accessible no-argument constructor; otherwise the error is
                // logged and null is returned.
                gateway = clazz.newInstance();
                SQLiteDatabase database = getDatabase();

                // The new instance is dropped and not cached, so a later call can retry once the
                // database opens.
                if (null == database || !database.isOpen()) {
                    return null;
                }
                gateway.setDatabase(database);

                mGatewayInstances.put(clazz, gateway);
            } catch (InstantiationException ex) {
                D360Logger.e("[" + SQLiteDatabaseController.class.getSimpleName() + "#getGatewayForClass()] Can't instantiate the gateway class. Message: " + ex.getMessage());
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                D360Logger.e("[" + SQLiteDatabaseController.class.getSimpleName() + "#getGatewayForClass()] Illegal attempt to instantiate the gateway class. Message: " + ex.getMessage());
                ex.printStackTrace();
            }
        } else {
            gateway = mGatewayInstances.get(clazz);
        }

        return gateway;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase);
    }

    /**
     * The handler runs inside the helper's upgrade transaction, before the database is returned.
     * If it throws, the new version is not committed and the upgrade runs again on the next open.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Without a handler, the helper still records the new version but no schema change is
        // made.
        if (null != mDatabaseUpgradeHandler) {
            mDatabaseUpgradeHandler.onUpgrade(SQLiteDatabaseController.this, db, oldVersion, newVersion);
        }
    }

    /**
     * enqueueTask takes the raw type, so T is not checked against the gateway class; run receives
     * whatever getGatewayForClass returned for that class.
     */
    public interface TaskCallback <T extends AbstractGateway> {
        void run (T gateway);
        void onFail ();
    }
}
