/*
 * Defines the "push" table: an autoincrement id, a senderId column with a UNIQUE constraint so
 * that a repeated sender cannot be inserted twice, and integer columns for timestamps and a
 * duplicate count.
 */
package de.d360.android.sdk.v2.storage.db.mapping;

public class PushTableDefinition extends AbstractDefinition {

	public static final String TABLE_NAME = "push";

	public static final String COLUMN_SENDER_ID = "senderId";
	public static final String COLUMN_RECEIVED_TIMESTAMP = "receivedTimestamp";
	public static final String COLUMN_LAST_DUPLICATED_TIMESTAMP = "lastDuplicatedTimestamp";
	public static final String COLUMN_DUPLICATED_COUNT = "duplicatedCount";

	public static final String TABLE_CREATE = "CREATE TABLE "
			+ TABLE_NAME
			+ "("
			+ "id integer primary key autoincrement, "
			+ COLUMN_SENDER_ID + " text UNIQUE, "
			+ COLUMN_RECEIVED_TIMESTAMP + " integer, "
			+ COLUMN_LAST_DUPLICATED_TIMESTAMP + " integer, "
			+ COLUMN_DUPLICATED_COUNT + " integer ); ";
}
