package de.d360.android.sdk.v2.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker;
import de.d360.android.sdk.v2.storage.db.migration.BannerMigration;
import com.zenleren.sdk.utils.D360Logger;

/**
 *	Handles the database over it's life cycle
 */
public class SQLHelper extends SQLiteOpenHelper {

	public final static String DEFAULT_DATABASE_NAME = "db360dialog.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. onCreate
	 * must always produce the schema of this version.
	 */
	public final static int    DEFAULT_DATABASE_VERSION = 16;

	/* Reference to the database */
	private SQLiteDatabase database;
	
	/**
	 * Constructor for SQLHelper with db version and db name
	 *
	 * @param context Context of the application
	 * @param name The database name
	 * @param version The database version
	 */
	public SQLHelper(Context context, String name, int version)
	{
		super(context, name, null, version);
	}

	/**
	 * Constructor for SQLHelper
	 *
	 * @param context Context of the application
	 */
	public SQLHelper(Context context)
	{
		super(context, DEFAULT_DATABASE_NAME, null, DEFAULT_DATABASE_VERSION);
	}

	/**
	 * Creates the data model when creating the database
	 *
	 * @param database	The database which should be used
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {

		// Fresh installs get the full current schema, including assets.actionContext and the push
		// table. This must stay identical to what the incremental upgrade steps produce.
		database.execSQL("CREATE TABLE requestQueue(" +
				"id integer primary key autoincrement, " +
				"uri text not null, " +
				"method text not null, " +
				"payload text, " +
				"status integer not null, " +
				"responseCode integer, " +
				"errorCount integer not null, " +
				"nextTryAfter integer not null, " +
				"createdAt integer not null, " +
				"updatedAt integer not null, " +
				"sendBefore integer not null " +
			"); ");

		database.execSQL("CREATE TABLE assets(" +
				"id integer primary key autoincrement, " +
				"fileId integer, " +
				"closeAction text, " +
				"closeValue text, " +
				"clickAction text, " +
				"clickValue text, " +
				"displayAt text not null, " +
				"indirectTimeout integer, " +
				"createdAt integer not null, " +
				"overlayId text, " +
				"campaignId text, " +
				"campaignStepId text, " +
				"senderId text, " +
				"notificationId text," +
				"announcerNotificationId text," +
				"fullCampaignStepId text," +
				"fullscreen text," +
				"backgroundColor integer," +
				"scaleMode text," +
				"bannerSource text," +
				"bannerExternalCampaignUrl text, " +
			    "campaignOpenCallback text, " +
			    "campaignClickCallback text, " +
			    "campaignCloseCallback text, " +
				"campaignContext text, "+
				"actionContext text"+
			"); ");

		database.execSQL("CREATE TABLE banner(" +
				"id integer primary key autoincrement, " +
				"source text, " +
				"placement text, " +
				"payload text, " +
				"isFullscreen integer not null DEFAULT 0, " +
				"createdAt integer not null, " +
				"updatedAt integer not null" +
			"); ");

		database.execSQL("CREATE TABLE urlMapping(" +
				"id integer primary key autoincrement, " +
				"url text UNIQUE, " +
				"fileId integer " +
			"); ");

		database.execSQL("CREATE TABLE file(" +
				"id integer primary key autoincrement, " +
				"status text, " +
				"path text UNIQUE, " +
				"size integer, " +
				"createdAt integer, " +
				"updatedAt integer, " +
				"toRemove integer " +
			"); ");

		database.execSQL("CREATE TABLE push(" +
			"id integer primary key autoincrement, " +
			"senderId text UNIQUE, " +
			"receivedTimestamp integer, " +
			"lastDuplicatedTimestamp integer, " +
			"duplicatedCount integer " +
			"); ");

	}

	/**
	 * Migrates an existing old database to the new schema.
	 *
	 * @param database	The database which should be used
	 * @param oldVersion The old database version
	 * @param newVersion The new database version
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

		D360Logger.d ("(SQLHelper#onUpgrade()) "
				+ "Updating D360 SDK DB from version "
				+ oldVersion
				+ " to " + newVersion
		);

		// Versions 14 and 15 are upgraded in place, keeping their rows. Each step runs when the
		// old version is below the step's target. From 14, both steps run; from 15, only the push
		// table is created.
		if (14 <= oldVersion)
		{ // apply incremental changes without dropping the existing tables

			if (15 > oldVersion)
			{
				// Existing rows get null in the new column.
				database.execSQL("ALTER TABLE assets ADD COLUMN actionContext text");
			}

			if (16 > oldVersion)
			{
				database.execSQL("CREATE TABLE push(" +
					"id integer primary key autoincrement, " +
					"senderId text UNIQUE, " +
					"receivedTimestamp integer, " +
					"lastDuplicatedTimestamp integer, " +
					"duplicatedCount integer " +
					"); ");
			}

		} else { // if an older version of the database is available we need to migrate the data to the new tables

			// Every table is dropped first because onCreate uses plain CREATE TABLE, which would
			// fail on a table that still exists. All rows from versions below 14 are lost.
			database.execSQL("DROP TABLE IF EXISTS requestQueue");
			database.execSQL("DROP TABLE IF EXISTS assets");
			database.execSQL("DROP TABLE IF EXISTS banner");
			database.execSQL("DROP TABLE IF EXISTS urlMapping");
			database.execSQL("DROP TABLE IF EXISTS file");
			database.execSQL("DROP TABLE IF EXISTS push");

			onCreate(database);

			/*Execute additional migrate actions after the normal sql-migration*/
			migrateDb(database, oldVersion);
		}
	}

	/**
	 * Opens the database connection
	 */
	public void openDbConnection() {
		// If opening fails, the exception is only logged and the field is left unchanged.
		if (database == null || ! database.isOpen()) {
			try {

				database = getWritableDatabase();

			} catch (SQLiteException e) {
				D360Logger.e("(SQLHelper#openDbConnection()) SQLiteException: " + e.getMessage());
			} catch (RuntimeException e) {
				D360Logger.e("(SQLHelper#openDbConnection()) RuntimeException: " + e.getMessage());
			}
		}
	}

	/**
	 * Closes the database connection
	 */
	public void closeDbConnection()
	{
		if (database != null && database.isOpen()) {
			close();
			// Clearing the field makes the next getDatabase() call reopen the connection.
			database = null;
		}
	}

	/**
	 * Gets the reference to the database
	 *
	 * @return reference to database
	 */
	synchronized public SQLiteDatabase getDatabase()
	{
		// This can still return null when opening failed, so every caller has to check the result.
		if (database == null) {
			openDbConnection();
			if (database == null) {
				D360Logger.e("(SQLHelper#getDatabase()) " + "Database instance is NULL!");
			}
		}
		return database;
	}

	/**
	 * Execute additional migration actions (after the database migration)
	 *
	 * @param database	The database which should be used
	 * @param oldVersion The old database version
	 */
	private void migrateDb(SQLiteDatabase database, int oldVersion)
	{
		if (oldVersion < 14)
		{
			// This needs the SdkConfigBroker service to be registered with D360SdkCore before a
			// database older than version 14 is opened.
			SdkConfigBroker sdkConfigBroker = (SdkConfigBroker)D360SdkCore.getService(SdkConfigBroker.class.getName());
			BannerMigration migration = new BannerMigration(sdkConfigBroker, database);
			migration.execute();
		}
	}
}
